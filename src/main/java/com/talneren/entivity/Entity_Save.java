package com.talneren.entivity;

/**
 * 推荐课程，也存入本地；字段同课程列表的课程
 */
public class Entity_Save extends CourseAllEntivity {
}
