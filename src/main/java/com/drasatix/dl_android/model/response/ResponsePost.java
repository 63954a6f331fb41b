/*
 * Describes a paged list of posts: PostData holds the rows and page counters, each RowsBean is one
 * post with nested MoreBean media and PlatformBean source details, and the image beans nest url,
 * size and variant data. Nothing here assigns the server fields, so they get their values from
 * outside. Many getters turn null into "" or an empty list, while others pass null through, so
 * callers must check those. RowsBean also carries local view state and picks its list row type
 * from post_type.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponsePost extends BaseResponseBean {
    /**
     * Null when the response had no data part; getData passes that null on.
     */
    private PostData data;

    public PostData getData() {
        return data;
    }

    /**
     * One page of results; the three counters are primitive ints, so each reads 0 when absent.
     */
    public static class PostData {
        private ArrayList<RowsBean> rows;
        private int total_pages;
        private int page;
        private int total;

        public ArrayList<RowsBean> getRows() {
            // A missing list yields a new empty list that is not stored, so items added to it are
            // lost and rows stays null.
            if (rows == null) {
                return new ArrayList<>();
            }
            return rows;
        }

        public int getTotal_pages() {
            return total_pages;
        }

        public int getPage() {
            return page;
        }

        public int getTotal() {
            return total;
        }
    }

    /**
     * Holds a single url, which getUrl turns from null into "".
     */
    public static class Orj480Bean implements Serializable {
        private String url;

        public String getUrl() {
            return url == null ? "" : url;
        }
    }

    /**
     * One entry of MoreBean.images: its own url is null-safe, but getLarge and getOrj480 return
     * null when those parts are missing, so check them before reading their urls.
     */
    public static class ImagesBean implements Serializable {
        private String url;
        private LargeImageBean large;
        private Orj480Bean orj480;

        public String getUrl() {
            return url == null ? "" : url;
        }

        public LargeImageBean getLarge() {
            return large;
        }

        public Orj480Bean getOrj480() {
            return orj480;
        }
    }

    /**
     * Unlike most url getters here, getUrl returns null as is, and getGeo is null when no size was
     * given.
     */
    public static class LargeImageBean implements Serializable {
        private String url;
        private GeoLargeBean geo;

        public GeoLargeBean getGeo() {
            return geo;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Both sizes read 0 when absent, so a ratio computed from them must guard against division by
     * zero.
     */
    public static class GeoLargeBean implements Serializable {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Three url variants kept as plain strings, each read back as "" when missing.
     */
    public static class PicsAllBean implements Serializable {
        private String orj480;
        private String thumbnail;
        private String large;

        public String getOrj480() {
            return orj480 == null ? "" : orj480;
        }

        public String getThumbnail() {
            return thumbnail == null ? "" : thumbnail;
        }

        public String getLarge() {
            return large == null ? "" : large;
        }

    }

    /**
     * One post; as a MultiItemEntity it lets a multi-type adapter from com.chad.library ask
     * getItemType which layout to use.
     */
    public static class RowsBean implements MultiItemEntity {

        private int id;
        private int list_order;
        private int post_type;
        private int platform_id;
        private String title;
        private String content;
        private String excerpt;
        private String redirect_url;
        private String share_url;
        private String origin_url;

        /**
         * Local view state, not part of the post fields; it is false until setContentExpand is
         * called, so every freshly built row starts at false.
         */
        public boolean isContentExpand() {
            return isContentExpand;
        }

        public void setContentExpand(boolean contentExpand) {
            isContentExpand = contentExpand;
        }

        /**
         * Kept as an int, not a boolean; setIsFavorite lets callers change it in place after
         * loading.
         */
        private int isFavorite;

        private boolean isContentExpand;

        /**
         * share_url and origin_url read as "" when null, but the title, content, excerpt and
         * redirect_url getters pass null through.
         */
        public String getShare_url() {
            return share_url == null ? "" : share_url;
        }

        public String getOrigin_url() {
            return origin_url == null ? "" : origin_url;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        private String tag_ids;
        private String comment;
        private MoreBean more;
        private String create_time;
        private String update_time;
        private String delete_time;
        private String publish_time;
        private String post_type_text;
        private PlatformBean platform;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getList_order() {
            return list_order;
        }

        public void setList_order(int list_order) {
            this.list_order = list_order;
        }

        public int getPost_type() {
            return post_type;
        }

        public void setPost_type(int post_type) {
            this.post_type = post_type;
        }

        public int getPlatform_id() {
            return platform_id;
        }

        public void setPlatform_id(int platform_id) {
            this.platform_id = platform_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * content has no setter, so it keeps whatever value it was given from outside.
         */
        public String getContent() {
            return content;
        }

        public String getExcerpt() {
            return excerpt;
        }

        public void setExcerpt(String excerpt) {
            this.excerpt = excerpt;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }

        public String getTag_ids() {
            return tag_ids;
        }

        public void setTag_ids(String tag_ids) {
            this.tag_ids = tag_ids;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        /**
         * Null when the post has no extra block; no empty MoreBean is substituted.
         */
        public MoreBean getMore() {
            return more;
        }

        public void setMore(MoreBean more) {
            this.more = more;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getDelete_time() {
            return delete_time;
        }

        public void setDelete_time(String delete_time) {
            this.delete_time = delete_time;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public String getPost_type_text() {
            return post_type_text;
        }

        public void setPost_type_text(String post_type_text) {
            this.post_type_text = post_type_text;
        }

        public PlatformBean getPlatform() {
            return platform;
        }

        public void setPlatform(PlatformBean platform) {
            this.platform = platform;
        }

        @Override
        public int getItemType() {
            // maps post_type to the adapter's item view type
            int type = -404;
            // Example: post_type 20 gives 18 and 100 gives 20; any other value, including the 0 of
            // a missing field, keeps -404.
            if (getPost_type() == 10) {
                type = 17;
            } else if (getPost_type() == 20) {
                type = 18;
            } else if (getPost_type() == 30) {
                type = 19;
            } else if (getPost_type() == 100) {
                type = 20;
            }
            return type;
        }

        /**
         * Media and author details of a post; images, avatar and onick are null-safe, while
         * video_url and banner_url may be null.
         */
        public static class MoreBean {

            private ArrayList<ImagesBean> images;
            private String avatar;
            private String onick;
            private String video_url;
            private String banner_url;

            public ArrayList<ImagesBean> getImages() {
                // Same rule as getRows: a fresh, unstored empty list when images is missing.
                if (images == null) {
                    return new ArrayList<>();
                }
                return images;
            }

            public String getAvatar() {
                return avatar == null ? "" : avatar;
            }

            public String getOnick() {
                return onick == null ? "" : onick;
            }

            public String getVideo_url() {
                return video_url;
            }


            public String getBanner_url() {
                return banner_url;
            }
        }

        /**
         * Source platform of a post; more is an untyped Object whose shape depends on what filled
         * it, and delete_time is an int here though RowsBean keeps its delete_time as a String.
         */
        public static class PlatformBean {

            private int id;
            private String platform_name;
            private String platform_icon;
            private int list_order;
            private Object more;
            private String create_time;
            private String update_time;
            private int delete_time;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPlatform_name() {
                return platform_name;
            }

            public void setPlatform_name(String platform_name) {
                this.platform_name = platform_name;
            }

            public String getPlatform_icon() {
                return platform_icon;
            }

            public void setPlatform_icon(String platform_icon) {
                this.platform_icon = platform_icon;
            }

            public int getList_order() {
                return list_order;
            }

            public void setList_order(int list_order) {
                this.list_order = list_order;
            }

            public Object getMore() {
                return more;
            }

            public void setMore(Object more) {
                this.more = more;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public int getDelete_time() {
                return delete_time;
            }

            public void setDelete_time(int delete_time) {
                this.delete_time = delete_time;
            }
        }


    }
}
