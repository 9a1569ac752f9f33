// Stand-in for DKPlayer's IjkVideoView (not served by Maven Central): plays the url with the
// platform VideoView, under the controller view set on it.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dueeeke.dkplayer.widget.controller.StandardVideoController;

public class IjkVideoView extends FrameLayout {

    private final VideoView video;
    private StandardVideoController controller;
    private String url;
    private String title;
    private int position;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
        if (controller != null) controller.setTitle(title);
    }

    public void setVideoController(StandardVideoController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        controller.setTitle(title);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void start() {
        // The platform player decodes here, not IjkPlayer as in DKPlayer, so formats only
        // IjkPlayer reads will not play.
        video.setVideoURI(Uri.parse(url));
        video.start();
    }

    public boolean isPlaying() {
        return video.isPlaying();
    }

    public void pause() {
        position = video.getCurrentPosition();
        video.pause();
    }

    public void resume() {
        if (url != null && !video.isPlaying()) {
            video.seekTo(position);
            video.start();
        }
    }

    public void release() {
        video.stopPlayback();
    }

    /** True when the player used the back press (it leaves full screen); it never goes full screen here. */
    public boolean onBackPressed() {
        return false;
    }
}
