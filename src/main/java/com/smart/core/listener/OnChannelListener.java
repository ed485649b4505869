/*
 * Callback for channel editing moves, each given the moved channel's start and end list positions.
 */
package com.smart.core.listener;

/**
 * Channel editing: a channel moved within "my channels", or between "my" and the other channels.
 * Positions are list positions before and after the move.
 */
public interface OnChannelListener {
    void onItemMove(int starPos, int endPos);

    void onMoveToMyChannel(int starPos, int endPos);

    void onMoveToOtherChannel(int starPos, int endPos);
}
