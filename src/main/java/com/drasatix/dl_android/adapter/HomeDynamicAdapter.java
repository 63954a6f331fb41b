/*
 * Binds a mixed home feed to list rows. Each DynamicModel's item type picks one of four layouts
 * registered in the constructors, and bindDynamic fills either an ad card or a post card. A post
 * card gets an avatar, a nickname, a source or time line, and like and comment controls, then a
 * type-specific body: a rich-text title with cover, expandable text with one image or an image
 * grid, or an inline video. Row taps open the detail, comment, login or photo viewer screens,
 * while like taps go through toggleFavourite, which keeps the latest request in the shared
 * favouriteCall field and may post a sticky event. Video rows share one option builder and the
 * global GSYVideoManager mute state, which the bind, prepare and fullscreen callbacks each
 * rewrite.
 */
package com.drasatix.dl_android.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drasatix.dl_android.CommentActivity;
import com.drasatix.dl_android.DetailArticleActivity;
import com.drasatix.dl_android.LoginActivity;
import com.drasatix.dl_android.PhotoViewActivity;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.model.AdModel01;
import com.drasatix.dl_android.model.DynamicModel;
import com.drasatix.dl_android.model.ImageAttr;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.event.EventArticleFavourite;
import com.drasatix.dl_android.model.response.ResponseBonus;
import com.drasatix.dl_android.model.response.ResponsePost;
import com.drasatix.dl_android.utils.CommonUtils;
import com.drasatix.dl_android.utils.ExpandableTextViewUtil;
import com.drasatix.dl_android.utils.GlideUtils;
import com.midero.libcommon.utils.ScreenUtils;
import com.midero.libcommon.utils.ToastUtils;
import com.midero.libcommon.widget.AspectRatioImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import app.api.ApiService;
import net.callback.ApiCallback;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeDynamicAdapter extends BaseMultiItemQuickAdapter<DynamicModel, BaseViewHolder> {
    public static final String TAG = "HomeDynamicAdapter";
    /**
     * When true, post rows show their creation time instead of the platform name and reveal the
     * delete control; only the first constructor can set it.
     */
    private boolean isDeleteMode;
    /**
     * Controls whether a successful like toggle posts a sticky EventArticleFavourite; the first
     * constructor always sets it to true.
     */
    private boolean sendFavouriteEvent;
    /**
     * Latest favourite request, shared by all rows; a newer toggle replaces it, and
     * onLoadingChanged resets it to null.
     */
    private retrofit2.Call favouriteCall = null;
    private RequestManager requestManager;
    private Activity activity;
    /**
     * One builder reused for every video row; each build in setupVideoPlayer writes its current
     * options onto the player being bound.
     */
    private GSYVideoOptionBuilder videoOptionBuilder;
    private List<DynamicModel> dynamicModels;
    /**
     * Assigned from the second callback argument in onPrepared, where videoPrepared is also set;
     * videoPrepared is cleared again on leaving fullscreen.
     */
    private NormalGSYVideoPlayer playingVideoPlayer;
    private boolean videoPrepared;
    /**
     * Defaults to -1 in the first constructor; the second constructor and setPosition store a
     * caller-supplied value.
     */
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * super(models) must run before the item types are registered. Types 17 and 20 share the
     * article layout, so they differ only in how bindDynamic fills them.
     */
    public HomeDynamicAdapter(boolean isDeleteMode, Activity activity, RequestManager requestManager, List<DynamicModel> models) {
        super(models);
        this.sendFavouriteEvent = true;
        this.isDeleteMode = isDeleteMode;
        videoOptionBuilder = new GSYVideoOptionBuilder();
        this.requestManager = requestManager;
        this.activity = activity;
        dynamicModels = models;
        this.position = -1;

        addItemType(17, R.layout.item_home_article);
        addItemType(20, R.layout.item_home_article);
        addItemType(18, R.layout.item_home_teletext);
        addItemType(19, R.layout.item_home_video);
        addItemType(21, R.layout.item_ad_01);
    }

    /**
     * Lets the caller choose whether like toggles post events; delete mode is always off here, and
     * the type-to-layout table matches the first constructor.
     */
    public HomeDynamicAdapter(boolean sendFavouriteEvent, Activity activity, RequestManager requestManager, List<DynamicModel> models, int position) {
        super(models);
        this.sendFavouriteEvent = sendFavouriteEvent;
        this.isDeleteMode = false;
        videoOptionBuilder = new GSYVideoOptionBuilder();
        this.requestManager = requestManager;
        this.activity = activity;
        dynamicModels = models;
        this.position = position;

        addItemType(17, R.layout.item_home_article);
        addItemType(20, R.layout.item_home_article);
        addItemType(18, R.layout.item_home_teletext);
        addItemType(19, R.layout.item_home_video);
        addItemType(21, R.layout.item_ad_01);
    }

    /**
     * Called by the base adapter for each row bind; all the binding logic lives in bindDynamic.
     */
    @Override
    protected void convert(BaseViewHolder holder, DynamicModel model) {
        bindDynamic(holder, model);
    }

    /**
     * Branches on the holder's view type: type 21 reads only the ad model, and every other type
     * reads the post row and its more-bean, so both must be non-null for non-ad rows.
     */
    protected void bindDynamic(BaseViewHolder holder, DynamicModel model) {
        if (holder.getItemViewType() == 21) {
            final AdModel01 ad = model.getDataAd01();
            // setGone takes a visible flag here, so the ad title shows only when its content is
            // non-empty.
            holder.setText(R.id.item_ad_01_title, ad.getContent())
                    .setImageResource(R.id.item_ad_01_cover, ad.getCoverResID())
                    .setGone(R.id.item_ad_01_title, !TextUtils.isEmpty(ad.getContent()));
            // Tapping anywhere on an ad opens its link in the detail screen.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetailArticleActivity.startAd(activity, ad.getLink());
                }
            });
        } else {
            final ResponsePost.RowsBean row = model.getDataRow();
            final ImageView avatarView = holder.getView(R.id.item_home_header_avatar);

            // Avatar, nickname, cover, images and video URL all come from this bean. In delete
            // mode the footer shows the creation time; otherwise it shows "from: " plus the
            // platform name.
            ResponsePost.RowsBean.MoreBean moreBean = row.getMore();
            //头像
            GlideUtils.loadAvatar(requestManager, moreBean.getAvatar(), avatarView);
            //发帖人昵称
            holder.setText(R.id.item_home_header_name, moreBean.getOnick());
            //平台/来源 || 时间
            holder.setText(R.id.item_home_footer_platName, isDeleteMode ?
                    row.getCreate_time() : ("from: " + row.getPlatform().getPlatform_name()));
            //更多
            holder.addOnClickListener(R.id.item_home_header_more);

            //删除
            holder.setGone(R.id.item_home_footer_deleteRoot, isDeleteMode);
            // addOnClickListener routes taps on the more and delete controls to the adapter's
            // child-click listener, so the hosting screen decides what they do.
            holder.addOnClickListener(R.id.item_home_footer_deleteRoot);

            //喜欢/收藏
            final ImageView likeView = holder.getView(R.id.item_home_footer_likeIv);
            // The heart is selected only for a logged-in user on a row whose favourite flag is 1,
            // so after logging out every heart is cleared on its next bind.
            likeView.setSelected(LoginInfo.getInstance().isLogin() && row.getIsFavorite() == 1);
            //点击评论
            holder.getView(R.id.item_home_footer_commentRoot).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommentActivity.start(activity, row.getId());
                }
            });
            //点击喜欢
            holder.getView(R.id.item_home_footer_likeRoot).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view and the row are passed together so toggleFavourite can update both
                    // once the server answers.
                    toggleFavourite(likeView, row);
                }
            });
            //点击文章
            if (holder.getItemViewType() == 17 || holder.getItemViewType() == 20) {
                // Only types 17 and 20 open the article detail on a row tap; the flag after the
                // favourite state is true only when the row's own item type is 17.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The share URL fills two argument slots, and the favourite state is read
                        // at tap time, so a like made after binding is carried over.
                        DetailArticleActivity.start(activity, row.getTitle(), row.getShare_url(), row.getShare_url(), row.getOrigin_url(),
                                LoginInfo.getInstance().isLogin() && row.getIsFavorite() == 1, 17 == row.getItemType(), row.getId(), false);
                    }
                });
            }

            switch (holder.getItemViewType()) {
                case 17:
                    String title = row.getTitle();
                    holder.setGone(R.id.item_home_article_title, !TextUtils.isEmpty(title));
                    //标题
                    showRichText(title, holder.getView(R.id.item_home_article_title));
                    //封面
                    ImageView coverView = holder.getView(R.id.item_home_article_cover);
                    String coverUrl = moreBean.getBanner_url();
                    // The GIF badge is shown when the cover URL ends in .gif in any letter case; a
                    // null URL hides it.
                    holder.setGone(R.id.item_home_article_gif_tv, coverUrl != null && coverUrl.toLowerCase().endsWith(".gif"));
                    // Covers are requested at COVER_WIDTH, a quarter of the screen width.
                    GlideUtils.loadTransformed(requestManager,
                            coverUrl, coverView,
                            COVER_WIDTH);
                    break;
                case 18: //图文
                    String content = row.getContent();
                    holder.setGone(R.id.item_home_teletext_title, !TextUtils.isEmpty(content));
                    //标题
                    TextView contentView = holder.getView(R.id.item_home_teletext_title);

                    // The expansion state is stored on the row, so a recycled or rebound row
                    // reopens in the state the user left it.
                    new ExpandableTextViewUtil(activity, contentView, content, row.isContentExpand(), new ExpandableTextViewUtil.ExpandListener() {
                        @Override
                        public void onExpandChanged(boolean expanded) {
                            row.setContentExpand(expanded);
                        }
                    });
                    final ArrayList<ResponsePost.ImagesBean> images = moreBean.getImages();
                    //单图
                    final AspectRatioImageView singleImageView = holder.getView(R.id.item_home_teletext_cover);
                    GridView limitGridView = holder.getView(R.id.item_home_teletext_gridView);

                    // Zero images hide both the single view and the grid; exactly one image uses
                    // the single view; two or more use the grid.
                    singleImageView.setVisibility(images.size() == 1 ? View.VISIBLE : View.GONE);
                    limitGridView.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
                    // The GIF badge is hidden first so a recycled row does not keep it; only the
                    // single-image path can show it again.
                    holder.setGone(R.id.item_home_teletext_gif_tv, false);
                    if (images.size() == 1) {
                        final String url = images.get(0).getOrj480().getUrl();
                        holder.setGone(R.id.item_home_teletext_gif_tv, url.toLowerCase().endsWith(".gif"));
                        final ResponsePost.LargeImageBean largeImage = images.get(0).getLarge();
                        final int pictureWidth = largeImage.getGeo().getWidth();
                        final int pictureHeight = largeImage.getGeo().getHeight();
                        //计算比例
                        if (pictureWidth > pictureHeight) {
                            // Landscape images keep their true ratio, and the request size follows
                            // it. For example, 1600x900 gives 1.78, so with COVER_WIDTH 270 the
                            // height is (int)(270 / 1.78) = 151. Portrait and square images go to
                            // the else branch and are shown square.
                            float ratio = pictureWidth * 1.0f / pictureHeight;
                            singleImageView.setAspectRatio(ratio);

                            GlideUtils.loadResized(requestManager,
                                    url, singleImageView,
                                    COVER_WIDTH, (int) (COVER_WIDTH / ratio));
                        } else {
                            singleImageView.setAspectRatio(1.0f);
                            GlideUtils.loadTransformed(requestManager,
                                    url, singleImageView,
                                    COVER_WIDTH);
                        }
                        // The tap records the thumbnail's on-screen size and window position
                        // together with the picture size for the viewer, then opens the viewer at
                        // index 0 with the full image list.
                        singleImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ArrayList<ImageAttr> imageAttrs = new ArrayList<>();
                                ImageAttr imageAttr = new ImageAttr();
                                imageAttr.url = largeImage.getUrl();
                                imageAttr.thumbnailUrl = url;

                                imageAttr.widthView = singleImageView.getWidth();
                                imageAttr.heightView = singleImageView.getHeight();
                                imageAttr.widthPicture = pictureWidth;
                                imageAttr.heightPicture = pictureHeight;

                                int location[] = new int[2];
                                singleImageView.getLocationInWindow(location);
                                imageAttr.left = location[0];
                                imageAttr.top = location[1];

                                imageAttrs.add(imageAttr);
                                PhotoViewActivity.start(mContext, images, 0, imageAttrs);
                            }
                        });
                    } else if (images.size() > 1) {
                        //多图
                        ArrayList<ResponsePost.ImagesBean> displayItems = images.size() > 9 ?
                                CommonUtils.toArrayList(images.subList(0, 9)) : images;

                        // Four images make a 2x2 grid, 3 or 5 to 9 images use 3 columns, and 2
                        // images use 2 columns; lists longer than 9 were already cut to their
                        // first 9.
                        int spanCount = displayItems.size() == 4 ? 2 : (displayItems.size() > 2 ? 3 : 2);
                        limitGridView.setNumColumns(spanCount);

                        ImageSquareAdapter imageSquareAdapter =
                                new ImageSquareAdapter(mContext, requestManager,
                                        displayItems, spanCount);

                        // Each tap rebuilds the geometry of every displayed image, not only the
                        // tapped one, so each viewer page has a matching cell position.
                        limitGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                                ArrayList<ImageAttr> imageAttrs = new ArrayList<>();
                                for (int j = 0; j < displayItems.size(); j++) {
                                    ImageAttr imageAttr = new ImageAttr();

                                    ResponsePost.LargeImageBean largeImage = displayItems.get(j).getLarge();
                                    imageAttr.url = largeImage.getUrl();
                                    imageAttr.thumbnailUrl = displayItems.get(j).getOrj480().getUrl();
                                    // An index past the grid's child count falls back to the last
                                    // child, so such entries take that child's size and position.
                                    View childAt = j >= adapterView.getCount() ?
                                            adapterView.getChildAt(adapterView.getCount() - 1) :
                                            adapterView.getChildAt(j);
                                    imageAttr.widthView = childAt.getWidth();
                                    imageAttr.heightView = childAt.getHeight();

                                    imageAttr.heightPicture = largeImage.getGeo().getHeight();
                                    imageAttr.widthPicture = largeImage.getGeo().getWidth();

                                    int location[] = new int[2];
                                    childAt.getLocationInWindow(location);

                                    imageAttr.left = location[0];
                                    imageAttr.top = location[1];
                                    imageAttrs.add(imageAttr);
                                }

                                // The viewer receives only the displayed items (at most nine),
                                // opened at the tapped index.
                                PhotoViewActivity.start(mContext, displayItems, i, imageAttrs);
                            }
                        });
                        limitGridView.setAdapter(imageSquareAdapter);
                    }
                    break;
                case 19: //视频
                    String videoContent = row.getContent();
                    holder.setGone(R.id.item_home_video_title, !TextUtils.isEmpty(videoContent));
                    //标题
                    TextView titleView = holder.getView(R.id.item_home_video_title);

                    new ExpandableTextViewUtil(activity, titleView, videoContent, row.isContentExpand(), new ExpandableTextViewUtil.ExpandListener() {
                        @Override
                        public void onExpandChanged(boolean expanded) {
                            row.setContentExpand(expanded);
                        }
                    });
                    //封面
                    ImageView cover169View = (ImageView) activity.getLayoutInflater().inflate(R.layout.item_image_169, null, false);
                    //视频
                    NormalGSYVideoPlayer videoView = holder.getView(R.id.item_home_video_video);

                    // The horizontal padding is twice dimen_30_dip, which is subtracted from the
                    // screen width before the 16:9 height is taken.
                    float paddingHorizontal = mContext.getResources().getDimension(R.dimen.dimen_30_dip) * 2;
                    // For example, a 1080 px screen with 45 px padding on each side gives (1080 -
                    // 90) * 9 / 16 = 556 px.
                    int videoHeight = (int) ((ScreenUtils.getScreenWidth() - paddingHorizontal) * 9.0 / 16.0);
                    videoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, videoHeight));

                    // A freshly inflated cover view is handed to the player as its thumbnail
                    // before the cover image is loaded into it.
                    setupVideoPlayer(videoView, cover169View, holder, row);
                    GlideUtils.loadWide169(requestManager, moreBean.getBanner_url(), cover169View);

                    //声音
                    final View volumeView = holder.getView(R.id.item_home_video_volume_iv);
                    // Every bind resets GSYVideoManager.instance() with setNeedMute(true) and unselects the button, so a
                    // recycled row does not keep the last row's volume state.
                    GSYVideoManager.instance().setNeedMute(true);
                    volumeView.setSelected(false);
                    volumeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The click flips setNeedMute to the opposite of isNeedMute(), and the button's
                            // selected state then mirrors !isNeedMute().
                            GSYVideoManager.instance().setNeedMute(!GSYVideoManager.instance().isNeedMute());
                            volumeView.setSelected(!GSYVideoManager.instance().isNeedMute());
                        }
                    });
                    break;
                case 20:
                    String h5Content = row.getContent();
                    String h5CoverUrl = moreBean.getBanner_url();
                    // Type 20 shows its title and cover independently, each only when non-empty;
                    // its title comes from the content field, not the title field.
                    holder.setGone(R.id.item_home_article_h5_title, !TextUtils.isEmpty(h5Content))
                            .setGone(R.id.item_home_article_h5_cover, !TextUtils.isEmpty(h5CoverUrl));
                    //标题
                    showRichText(h5Content, holder.getView(R.id.item_home_article_h5_title));
                    //封面
                    ImageView h5CoverView = holder.getView(R.id.item_home_article_h5_cover);
                    // The GIF badge follows the same rule as type 17.
                    holder.setGone(R.id.item_home_article_h5_gif_tv, h5CoverUrl != null && h5CoverUrl.toLowerCase().endsWith(".gif"));
                    GlideUtils.loadTransformed(requestManager,
                            h5CoverUrl, h5CoverView,
                            COVER_WIDTH);
                    break;
                default:
                    break;
            }
        }
    }

    private void showRichText(String text, TextView textView) {
        // Renders the text through the RichText library into the view, with autoFix on and clicks
        // off.
        com.zzhoujay.richtext.RichText.from(text).autoFix(true).clickable(false).singleLoad(false).into(textView);
    }

    private void toggleFavourite(final ImageView likeView, final ResponsePost.RowsBean item) {
        // Guests are sent to the login screen, and no request is made.
        if (!LoginInfo.getInstance().isLogin()) {
            LoginActivity.start(mContext);
            return;
        }
        // current state: 1 if already a favourite, else 0
        final int isFavourite = item.getIsFavorite() == 1 ? 1 : 0;
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (favouriteCall != null)
                    ApiService.cancelRequests(favouriteCall);
            }
        };

        // The request carries the state from before the tap; the callbacks use this captured
        // isFavourite value rather than re-reading the row.
        favouriteCall = ApiService.setFavourite(item.getId(), isFavourite, new ApiCallback<ResponseBonus>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseBonus response) {
                // On success the local flag flips from the captured value (0 becomes 1, 1 becomes
                // 0) and the heart is updated. When enabled, a sticky event carrying the new state
                // is also posted.
                item.setIsFavorite(isFavourite == 0 ? 1 : 0);
                likeView.setSelected(item.getIsFavorite() == 1);
                if (sendFavouriteEvent)
                    EventBus.getDefault().postSticky(new EventArticleFavourite(item.getId(), item.getIsFavorite() == 1, true));
            }

            @Override
            public void onError(Exception ex, boolean isNetworkError) {
                // Only a failed add shows a toast; a failed removal stays silent, and the heart is
                // left unchanged either way.
                if (isFavourite == 0)
                    ToastUtils.show(R.string.favourite_failed);
            }

            @Override
            public void onLoadingChanged(boolean state) {
                // Any change in loading state, start or end, clears the stored call.
                favouriteCall = null;
            }
        });
    }

    private void setupVideoPlayer(final NormalGSYVideoPlayer standardGSYVideoPlayer, ImageView coverView, BaseViewHolder viewHolder, ResponsePost.RowsBean rowsBean) {
        // An Android view can have only one parent, so a cover that is already attached is
        // detached before setThumbImageView places it in the player.
        if (coverView.getParent() != null) {
            ((ViewGroup) coverView.getParent()).removeView(coverView);
        }
        // This show type is a library-wide static setting, so it applies to every player, not just
        // this row.
        GSYVideoType.setShowType(0);

        // The player's UI state is reset before the shared builder is applied, so a recycled
        // player starts from its initial state.
        standardGSYVideoPlayer.initUIState();

        // A row without a video URL gets a fixed fallback URL. Lazy setup defers setting the
        // source until playback starts, and the play tag plus adapter position tie this player to
        // its row.
        videoOptionBuilder.setIsTouchWiget(false)                                 //是否可以滑动界面改变进度，声音等
                .setThumbImageView(coverView)                                     //增加封面
                .setUrl(TextUtils.isEmpty(rowsBean.getMore().getVideo_url()) ? "https://www.host.example" : rowsBean.getMore().getVideo_url())     //设置播放url
                .setSetUpLazy(true)                                              //是否开启懒加载
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag("HomeDynamicAdapter")
                .setShowFullAnimation(false)                                //进入全屏动画
                .setNeedLockFull(true)
                .setPlayPosition(viewHolder.getAdapterPosition())
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);

                        // When not in fullscreen, setNeedMute(false) is applied before the prepared player
                        // is stored and setNeedMute(true) after it; the order must be kept.
                        if (!standardGSYVideoPlayer.isIfCurrentIsFullscreen()) {
                            GSYVideoManager.instance().setNeedMute(false);
                        }

                        // objects[1] is cast to this adapter's player type, so this relies on the
                        // library passing the player in that slot.
                        playingVideoPlayer = (NormalGSYVideoPlayer) objects[1];
                        videoPrepared = true;

                        if (!standardGSYVideoPlayer.isIfCurrentIsFullscreen()) {
                            GSYVideoManager.instance().setNeedMute(true);
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(true);
                        // Leaving fullscreen restores setNeedMute(true) and clears the prepared flag.
                        videoPrepared = false;
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        // Entering fullscreen always unmutes and copies objects[0] into the
                        // fullscreen player's title view.
                        GSYVideoManager.instance().setNeedMute(false);

                        standardGSYVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }
                }).build(standardGSYVideoPlayer);

        // The title, back and fullscreen controls are hidden in the list, though the fullscreen
        // button still carries a click listener.
        standardGSYVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        standardGSYVideoPlayer.getBackButton().setVisibility(View.GONE);
        standardGSYVideoPlayer.getFullscreenButton().setVisibility(View.GONE);
        standardGSYVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFullscreen(standardGSYVideoPlayer);
            }
        });
    }

    private void startFullscreen(StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // Opens this player as a window fullscreen; the two flags tell the library there is no
        // action bar but there is a status bar.
        standardGSYVideoPlayer.startWindowFullscreen(mContext, false, true);
    }

    /**
     * Computed once when the class loads as a quarter of the screen width, for example 270 px on a
     * 1080 px screen.
     */
    private static final int COVER_WIDTH = (int) (ScreenUtils.getScreenWidth() * 1.0 / 4.0);
}
