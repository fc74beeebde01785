/*
 * Holds the paging numbers of one list response (totalResultSize, totalPageSize, pageSize,
 * currentPage and startRow) along with first and last flags. The class keeps the values as given
 * and does not check that they agree with each other.
 */
package com.talneren.entivity;

/**
 * 分页信息
 */
public class PageEntity {

	private int totalResultSize;
	private int totalPageSize;
	private int pageSize;
	private int currentPage;
	private int startRow;
	/**
	 * first and last are stored values, not computed from currentPage and totalPageSize.
	 */
	private boolean first;
	private boolean last;

	public int getTotalResultSize() {
		return totalResultSize;
	}

	public void setTotalResultSize(int totalResultSize) {
		this.totalResultSize = totalResultSize;
	}

	public int getTotalPageSize() {
		return totalPageSize;
	}

	public void setTotalPageSize(int totalPageSize) {
		this.totalPageSize = totalPageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public boolean isLast() {
		return last;
	}

	public void setLast(boolean last) {
		this.last = last;
	}
}
