/*
 * Renders a feed of circle posts in a RecyclerView using two row layouts, chosen by whether a post
 * has a media URL. getItemViewType picks the type per post, and onCreateViewHolder inflates the
 * matching holder, which also sizes its image view from the screen width. onBindViewHolder then
 * fills the holder from the post at that position and attaches click handlers. Each handler
 * forwards to the optional MyZanClickListener and checks for null first, so the adapter still
 * works when no listener is given.
 */
package com.smart.core.circle;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.chuzhou.adapter.section.GridAdapter;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.widget.CollapsibleTextView;
import com.smart.core.widget.SmartGridView;

import java.util.List;

/**
 * Binding branches on the holder's class, not on the view type, so each holder class must keep
 * matching the type that onCreateViewHolder returns for it.
 */
public class CircleAdapter extends BaseRecyclerViewAdapter {
    /**
     * Held as given by the constructor; a null list makes getItemCount report 0 rows.
     */
    private List<CircleItem.Circle> _list = null;
    /**
     * Replaced by a new GridAdapter on every bind of a multi-image post, so it only ever refers to
     * the most recently bound grid.
     */
    private GridAdapter adapter;
    /**
     * Type for posts with a non-empty media URL, inflated as the video layout; ITEM_TYPE_ONE
     * covers every other post.
     */
    private static final int ITEM_TYPE_ZERO = 0;
    private static final int ITEM_TYPE_ONE = 1;
    /**
     * Stays null when the two-argument constructor is used, in which case all click handlers do
     * nothing.
     */
    private MyZanClickListener mListener;

    public CircleAdapter(RecyclerView recyclerView, List<CircleItem.Circle> list) {
        super(recyclerView);
        _list = list;
    }

    public CircleAdapter(RecyclerView recyclerView, List<CircleItem.Circle> list, MyZanClickListener listener) {
        super(recyclerView);
        _list = list;
        mListener = listener;
    }

    /**
     * The anonymous click handlers call this accessor, which reads the listener at click time
     * rather than at bind time.
     */
    public static MyZanClickListener getListener(CircleAdapter mAdapter){
        return mAdapter.mListener;
    }

    @Override
    public int getItemCount() {
        if (_list == null)
            return 0;
        else
            return _list.size();
    }


    /**
     * Both a null and an empty media URL fall to ITEM_TYPE_ONE; a value such as "x.mp4" gives
     * ITEM_TYPE_ZERO.
     */
    @Override
    public int getItemViewType(int position) {
        // items with a media url use the video layout
        if (_list.get(position).getMediaurl()!= null && _list.get(position).getMediaurl().length() > 0) {
            return ITEM_TYPE_ZERO;
        } else {
            return ITEM_TYPE_ONE;
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {

        if (holder instanceof CircleItemViewHolder) {
        final CircleItemViewHolder itemView = (CircleItemViewHolder) holder;
        final CircleItem.Circle circle = _list.get(position);
        if (circle != null) {

            // Every branch sets the visibility of both the grid and the single image because rows
            // are recycled; without this a reused row could keep the previous post's images. Two
            // or more images go to the grid, exactly one goes to oneImage, and zero or null hides
            // both.
            if (circle.getImgs() != null && circle.getImgs().size() > 1) {
                adapter = new GridAdapter(getContext(), circle.getImgs(), new GridAdapter.MyClickListener() {
                    @Override
                    public void onItemImgClick(List<String> _list, int postion) {
                        if (getListener(CircleAdapter.this) != null) {
                            getListener(CircleAdapter.this).onItemImgClick(holder, circle, postion);
                        }
                    }
                });
                itemView.gridView.setAdapter(adapter);
                itemView.gridView.setVisibility(View.VISIBLE);
                itemView.oneImage.setVisibility(View.GONE);
            } else if (circle.getImgs() != null && circle.getImgs().size() == 1) {
                // A single image is scaled with fitCenter, cached on disk for both source and
                // result, and shows the 400x300 placeholder until it loads.
                GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext()).load(circle.getImgs().get(0)).fitCenter(),
                        DiskCacheStrategy.ALL,R.mipmap.defaut400_300).into(itemView.oneImage);
                itemView.gridView.setVisibility(View.GONE);
                itemView.oneImage.setVisibility(View.VISIBLE);
            } else {
                itemView.gridView.setVisibility(View.GONE);
                itemView.oneImage.setVisibility(View.GONE);
            }

            // Avatars get a rounded transform with radius 3; a null or empty URL shows the default
            // icon directly without a Glide request.
            if (circle.getUserface()!= null && circle.getUserface().length() > 0) {
                GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext()).load(circle.getUserface()).fitCenter(),
                        DiskCacheStrategy.ALL,R.mipmap.default_myicon).transform(new GlideRoundTransform(getContext(), 3)).into(itemView.headImage);
            } else {
                itemView.headImage.setImageResource(R.mipmap.default_myicon);
            }


            // Only the value 1 counts as already liked, giving the red count and the liked icon;
            // any other value shows the grey, unliked style.
            if (circle.getIsdigg() == 1){
                itemView.dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                itemView.digg.setTextColor(getContext().getResources().getColor(R.color.red));
            }else {
                itemView.dianzan.setBackgroundResource(R.drawable.bottom_good_image);
                itemView.digg.setTextColor(getContext().getResources().getColor(R.color.color_b0b0b0));
            }

            itemView.nickname.setText(circle.getUsername());
            // The stored time is in seconds and the formatter takes milliseconds. The L suffix
            // keeps the product in long arithmetic, so a seconds value near 1,700,000,000 does not
            // wrap as an int product would.
            itemView.postTime.setText(DateUtil.getDateThree1(circle.getTime() * 1000L));
            // The text is always set, even when empty; whether the view is shown is decided
            // further down from the same content.
            itemView.content.setFullString(circle.getContent());

            itemView.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(CircleAdapter.this) != null) {
                        getListener(CircleAdapter.this).onItemClick(circle);
                    }
                }
            });

            // Appending "" turns the number into text, because TextView.setText(int) would treat a
            // bare int as a string resource id.
            itemView.hits.setText(circle.getHits() + "");
            itemView.digg.setText(circle.getDiggs() + "");
            itemView.comments.setText(circle.getReplys() + "");
            // Only an istop value of 1 shows the pinned tag; other values hide it so a recycled
            // row loses an earlier tag.
            if (circle.getIstop() == 1) {
                itemView.topTag.setVisibility(View.VISIBLE);
            } else {
                itemView.topTag.setVisibility(View.GONE);
            }

            if (circle.getContent() != null && circle.getContent().length() > 0) {
                itemView.content.setVisibility(View.VISIBLE);
            } else {
                itemView.content.setVisibility(View.GONE);
            }

            // The holder is passed along so the listener can refresh this row's like icon and
            // count after handling the like.
            itemView.dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(CircleAdapter.this) != null) {
                        getListener(CircleAdapter.this).onItemZanClick(holder, circle);
                    }
                }
            });

            itemView.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(CircleAdapter.this) != null) {
                        getListener(CircleAdapter.this).onUserIconClick(circle);
                    }
                }
            });

            // A lone image is reported as index 0, the same index it would have as the first image
            // in the grid.
            itemView.oneImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(CircleAdapter.this) != null) {
                        getListener(CircleAdapter.this).onItemImgClick(holder, circle, 0);
                    }
                }
            });
        }

    } else if (holder instanceof CircleVodViewHolder) {
            // The video row repeats the header, counter, like and content binding of the image
            // row, but it has no grid and shows a cover image instead.
            final CircleVodViewHolder itemView = (CircleVodViewHolder) holder;
            final CircleItem.Circle circle = _list.get(position);
            if (circle != null){
                if (circle.getUserface()!= null && circle.getUserface().length() > 0) {
                    GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext()).load(circle.getUserface()).fitCenter(),
                            DiskCacheStrategy.ALL,R.mipmap.default_myicon).transform(new GlideRoundTransform(getContext(), 3)).into(itemView.headImage);
                } else {
                    itemView.headImage.setImageResource(R.mipmap.default_myicon);
                }

                itemView.nickname.setText(circle.getUsername());
                itemView.postTime.setText(DateUtil.getDateThree1(circle.getTime() * 1000L));
                itemView.content.setFullString(circle.getContent());

                itemView.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getListener(CircleAdapter.this) != null) {
                            getListener(CircleAdapter.this).onItemClick(circle);
                        }
                    }
                });

                itemView.hits.setText(circle.getHits() + "");
                itemView.comments.setText(circle.getReplys() + "");
                itemView.digg.setText(circle.getDiggs()+"");
                if (circle.getIsdigg() == 1){
                    itemView.dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                    itemView.digg.setTextColor(getContext().getResources().getColor(R.color.red));
                }else {
                    itemView.dianzan.setBackgroundResource(R.drawable.bottom_good_image);
                    itemView.digg.setTextColor(getContext().getResources().getColor(R.color.color_b0b0b0));
                }


                if (circle.getIstop() == 1) {
                    itemView.topTag.setVisibility(View.VISIBLE);
                } else {
                    itemView.topTag.setVisibility(View.GONE);
                }

                if (circle.getContent() != null && circle.getContent().length() > 0) {
                    itemView.content.setVisibility(View.VISIBLE);
                } else {
                    itemView.content.setVisibility(View.GONE);
                }


                itemView.dianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getListener(CircleAdapter.this) != null) {
                            getListener(CircleAdapter.this).onItemZanClick(holder, circle);
                        }
                    }
                });

                // The cover is loaded from the media URL itself with centerCrop and the 640x360
                // placeholder. A tap on the video area reports position -1, which keeps it apart
                // from the image indices 0 and up.
                if (circle.getMediaurl() != null && circle.getMediaurl().length() > 0) {
                    GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext()).load(circle.getMediaurl()).centerCrop(),
                            DiskCacheStrategy.ALL,R.mipmap.defaut640_360).into(itemView.coverImage);
                    itemView.videoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getListener(CircleAdapter.this) != null) {
                                getListener(CircleAdapter.this).onItemImgClick(holder, circle, -1);
                            }
                        }
                    });
                } else {
                    // Without a media URL only the placeholder is shown, and no click handler is
                    // attached to the video area.
                    itemView.coverImage.setImageResource(R.mipmap.defaut640_360);
                }

                itemView.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getListener(CircleAdapter.this) != null) {
                            getListener(CircleAdapter.this).onUserIconClick(circle);
                        }
                    }
                });
            }
        }
        // The base adapter's binding runs only after this row's views and handlers are set.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than ITEM_TYPE_ZERO falls through to the text/image layout.
        bindContext(parent.getContext());// 给getContext() 赋值
        if (viewType == ITEM_TYPE_ZERO) {
            return new CircleVodViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.circle_voditem_layout,
                    parent, false));
        } else
            return new CircleItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.circle_item_layout,parent, false));
    }

    /**
     * Row holder for posts without media; it looks up each child view by id once, when the row is
     * created.
     */
    public class CircleItemViewHolder extends BaseViewHolder {

        public ImageView headImage, dianzan,oneImage;
        public TextView nickname, postTime,comments,digg,hits,topTag;
        public SmartGridView gridView;
        public CollapsibleTextView content;
        public CircleItemViewHolder(View view) {
            super(view);
            headImage = $(R.id.circle_headimage);
            dianzan = $(R.id.bottom_good_image);
            nickname = $(R.id.circle_nickname);
            postTime = $(R.id.circle_posttime);
            gridView =  $(R.id.circle_gridviwe);
            comments = $(R.id.bottom_comments);
            digg = $(R.id.bottom_good_count);
            hits = $(R.id.bottom_hits);
            topTag = $(R.id.item_zd);
            oneImage = $(R.id.myhelp_oneimg);
            content = $(R.id.circle_text_content);

            // 重置 我们的  帮助 里面的 oneImage 的大小
            int imgWidth = DisplayUtil.getScreenWidth(CircleAdapter.this.getContext()) / 2;
            // The single image takes half the screen width at a 4:3 ratio; on a 1080-pixel-wide
            // screen this gives 540 by 405.
            int imgHeight = imgWidth * 3 / 4;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
            // Margins are in pixels: none on the left and 20 on the top, right and bottom.
            params.setMargins(0, 20, 20, 20);
            oneImage.setLayoutParams(params);
        }
    }

    /**
     * Row holder for posts with a media URL, with a cover image and a tappable video area in place
     * of the image grid.
     */
    public class CircleVodViewHolder extends BaseViewHolder {

        public ImageView headImage, dianzan,coverImage;
        public TextView nickname, postTime,comments,digg,hits,topTag;
        public CollapsibleTextView content;
        public View videoLayout;
        public CircleVodViewHolder(View view) {
            super(view);
            headImage = $(R.id.circle_headimage);
            dianzan = $(R.id.bottom_good_image);
            nickname = $(R.id.circle_nickname);
            postTime = $(R.id.circle_posttime);
            comments = $(R.id.bottom_comments);
            digg = $(R.id.bottom_good_count);
            hits = $(R.id.bottom_hits);
            topTag = $(R.id.item_zd);
            coverImage = $(R.id.homepage_sub_item_img);
            content = $(R.id.circle_text_content);
            videoLayout = $(R.id.rl_video);

            // 重置 coverImage 的大小
            int imgWidth = DisplayUtil.getScreenWidth(CircleAdapter.this.getContext()) / 2;
            // The cover uses the same half-width 4:3 size as the single image, for example 540 by
            // 405 on a 1080-pixel-wide screen.
            int imgHeight = imgWidth * 3 / 4;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
            // Unlike the single image, the cover has a 20-pixel margin on all four sides, the left
            // included.
            params.setMargins(20, 20, 20, 20);
            coverImage.setLayoutParams(params);
        }
    }

    /**
     * All callbacks receive the post; the image callback's position is a grid index, 0 for a lone
     * image, or -1 for a video cover.
     */
    public interface MyZanClickListener {
        void onItemClick(CircleItem.Circle item);
        void onItemImgClick(BaseViewHolder holder, CircleItem.Circle item, int position);
        void onItemZanClick(BaseViewHolder holder, CircleItem.Circle item);
        void onUserIconClick(CircleItem.Circle item);
    }
}
