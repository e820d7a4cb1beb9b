/*
 * Declares liked and unliked callbacks, each given the LikeButton concerned.
 */
package com.brametra.button;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
