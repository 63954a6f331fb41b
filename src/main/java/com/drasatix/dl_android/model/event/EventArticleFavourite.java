/*
 * Value object that carries an article id and two flags, all set once by the constructor and read
 * back through getters; the shown code has no setters, so an instance keeps its values. toString
 * prints all three fields for logging.
 */
package com.drasatix.dl_android.model.event;

public class EventArticleFavourite {
    /**
     * 如果 收藏就是true 取消收藏就是false
     */
    private boolean isFavourite;
    /**
     * 文章的id
     */
    private int articleId;
    /**
     * 是否来自列表
     */
    private boolean isFromList;

    /**
     * Arguments come in the order id, favourite flag, list flag, which differs from the field
     * order; the two booleans sit next to each other, so swapping them at a call site still
     * compiles.
     */
    public EventArticleFavourite(int articleId, boolean isFavourite, boolean isFromList) {
        this.isFavourite = isFavourite;
        this.articleId = articleId;
        this.isFromList = isFromList;
    }

    public boolean isFromList() {
        return isFromList;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public int getArticleId() {
        return articleId;
    }

    @Override
    public String toString() {
        return "EventArticleFavourite{" +
                "isFavourite=" + isFavourite +
                ", articleId=" + articleId +
                ", isFromList=" + isFromList +
                '}';
    }
}
