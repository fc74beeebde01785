package tv.danmaku.ijk.media.player;

/**
 * Stand-in for the ijkplayer media player type (not served by any registry).
 */
public interface IMediaPlayer {
}
