/*
 * Forwards each prepared MediaPlayer to the video attachment view holder's static handler.
 */
package com.syvinor.shake.internal;

import android.media.MediaPlayer;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer player) {
        VideoAttachmentViewHolder.onVideoPrepared(player);
    }
}
