package com.zaltatro.ktv.android.event;

public class FavoriteOpusChangeEvent {
    private boolean favorite;

    public FavoriteOpusChangeEvent(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFavorite() {
        return favorite;
    }

}
