/*
 * Binds a list of NewsInfo items to a RecyclerView and picks one of five row layouts for each
 * item. getItemViewType maps an item's style to a type constant. onCreateViewHolder inflates the
 * layout and holder for that type. onBindViewHolder checks the holder's class and fills its views
 * from the item at the same position. Images load through GlideApp with a rounded transform and a
 * placeholder, and an item with no image URLs shows the placeholder alone. The list is held by
 * reference, so the caller owns it and must notify the adapter after changing it.
 */
package com.smart.chuzhou.adapter.section;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.widget.NiceImageView;

import java.util.List;

public class NewsLinerAdapter extends BaseRecyclerViewAdapter{

    /**
     * Backing list, shared with the caller without copying; getItemCount treats null as empty, but
     * the bind and type methods index into it directly.
     */
    private List<NewsInfoList.NewsInfo> _list = null;
    /**
     * View type constants; onCreateViewHolder turns each into a layout: 0 text only, 1 default
     * news row, 2 large image, 3 three pictures, 4 banner.
     */
    private static final int ITEM_TYPE_ZERO = 0;
    private static final int ITEM_TYPE_ONE = 1;
    private static final int ITEM_TYPE_TWO = 2;
    private static final int ITEM_TYPE_THREE = 3;
    private static final int ITEM_TYPE_FOUR = 4;

    /**
     * Holder for the default row (type 1): one thumbnail, a video overlay, title, views, time,
     * description, source and a tj badge.
     */
    public class NewsItemViewHolder extends BaseViewHolder {
        public NiceImageView image = $(R.id.homepage_sub_item_img);
        public ImageView videoBg = $(R.id.common_item_image_video_bg);
        public TextView title =  $(R.id.homepage_sub_item_title);
        public TextView viewsText = $(R.id.views_news);
        public TextView timeText = $(R.id.item_posttime);
        public TextView descText = $(R.id.item_description);
        public TextView sourceText = $(R.id.item_copyfrom);
        public ImageView tjBadge = $(R.id.item_tj);

        public NewsItemViewHolder(View view) {
            super(view);
            // The badge drawable is chosen once, when the holder is built, so show mode 2 reaches
            // only holders created after the mode was set.
            if (PreferencesHelper.getInstance().getShowMode() == 2) {
                tjBadge.setBackgroundResource(R.drawable.item_tj_red);
            }
        }
    }
    /**
     * Holder for the large-image row (type 2), with the same text fields as the default row but no
     * description.
     */
    public class TextImgViewHolder extends BaseViewHolder {
        public NiceImageView image = $(R.id.homepage_sub_item_img);
        public TextView title =  $(R.id.homepage_sub_item_title);
        public TextView viewsText = $(R.id.views_news);
        public TextView timeText = $(R.id.item_posttime);
        public TextView sourceText = $(R.id.item_copyfrom);
        public ImageView tjBadge = $(R.id.item_tj);
        public TextImgViewHolder(View view) {
            super(view);
            // Full width, and a height of 9/16 of (screen width - 60) with integer division; for
            // example a width of 1080 gives 1020*9/16 = 573.
            image.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,(DisplayUtil.getScreenWidth(getContext())-60)*9/16)));
            if (PreferencesHelper.getInstance().getShowMode() == 2) {
                tjBadge.setBackgroundResource(R.drawable.item_tj_red);
            }
        }
    }

    /**
     * Holder for the text-only row (type 0), which shows a description instead of an image.
     */
    public class TextItemViewHolder extends BaseViewHolder {
        public TextView desText = $(R.id.homepage_sub_item_des);
        public TextView title =  $(R.id.homepage_sub_item_title);
        public TextView viewsText = $(R.id.views_news);
        public TextView timeText = $(R.id.item_posttime);
        public TextView sourceText = $(R.id.item_copyfrom);
        public ImageView tjBadge = $(R.id.item_tj);
        public TextItemViewHolder(View view) {
            super(view);
            if (PreferencesHelper.getInstance().getShowMode() == 2) {
                tjBadge.setBackgroundResource(R.drawable.item_tj_red);
            }
        }
    }
    /**
     * Holder for the banner row (type 4), which has only an image.
     */
    public class GGItemViewHolder extends BaseViewHolder {
        public NiceImageView image = $(R.id.homepage_sub_item_img);

        public GGItemViewHolder(View view) {
            super(view);
            // The banner height is three eighths of the screen width; for example 1080*3/8 = 405.
            image.setLayoutParams(new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,DisplayUtil.getScreenWidth(getContext())*3/8)));
        }
    }

    /**
     * Holder for the three-picture row (type 3).
     */
    public class PicItemViewHolder extends BaseViewHolder {
        public NiceImageView pic1 = $(R.id.pic_1);
        public NiceImageView pic2 = $(R.id.pic_2);
        public NiceImageView pic3 = $(R.id.pic_3);
        public TextView title =  $(R.id.homepage_sub_item_title);
        public TextView viewsText = $(R.id.views_news);
        public TextView timeText = $(R.id.item_posttime);
        public TextView sourceText = $(R.id.item_copyfrom);
        public ImageView tjBadge = $(R.id.item_tj);
        public PicItemViewHolder(View view) {
            super(view);
            if (PreferencesHelper.getInstance().getShowMode() == 2) {
                tjBadge.setBackgroundResource(R.drawable.item_tj_red);
            }
        }
    }


    /**
     * Keeps the given list as is; a null list yields zero items.
     */
    public NewsLinerAdapter(RecyclerView recyclerView, List<NewsInfoList.NewsInfo> list) {
        super(recyclerView);
        _list = list;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each branch matches one holder class made by onCreateViewHolder and reads the item at
        // the same position; a null item leaves the reused views as they were.
        if (holder instanceof NewsItemViewHolder) {
            NewsItemViewHolder newsItemViewHolder = (NewsItemViewHolder) holder;
            NewsInfoList.NewsInfo infoList = _list.get(position);
            if (infoList != null) {
                // Only the first image URL is used; when the list is null or empty, the
                // placeholder is set directly instead of starting a load.
                if (infoList.getImgs() != null && infoList.getImgs().size() > 0) {
                    GlideApp.with(getContext()).load(infoList.getImgs().get(0)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).
                            placeholder(R.mipmap.defaut400_300).transform(new GlideRoundTransform(getContext(), 4)).dontAnimate().into(newsItemViewHolder.image);
                } else {
                    newsItemViewHolder.image.setImageResource(R.mipmap.defaut400_300);
                }
                // An mtype of 1 shows the video overlay. Both branches set visibility because
                // holders are reused for other items.
                if (infoList.getMtype() == 1) {
                    newsItemViewHolder.videoBg.setVisibility(View.VISIBLE);
                } else {
                    newsItemViewHolder.videoBg.setVisibility(View.GONE);
                }
                SpannableString spannableString = new SpannableString(infoList.getTitle());
                newsItemViewHolder.title.setText(spannableString);
                // Read items get a gray title and unread ones black; setting the color in both
                // cases resets a reused holder.
                if (infoList.isReaded()) {
                    newsItemViewHolder.title.setTextColor(Color.GRAY);
                } else {
                    newsItemViewHolder.title.setTextColor(Color.BLACK);
                }
                // String concatenation turns the count into text, so setText gets a CharSequence.
                newsItemViewHolder.viewsText.setText(infoList.getHits() + "");
                // The time value is treated as seconds and scaled to milliseconds in long
                // arithmetic before it is formatted.
                newsItemViewHolder.timeText.setText(DateUtil.getDateThree(infoList.getTime() * 1000L));
                newsItemViewHolder.descText.setText(infoList.getDes());
                newsItemViewHolder.sourceText.setText(infoList.getCopyfrom());
                // A tj of 1 shows the badge; any other value hides it.
                if (infoList.getTj() == 1) {
                    newsItemViewHolder.tjBadge.setVisibility(View.VISIBLE);
                } else {
                    newsItemViewHolder.tjBadge.setVisibility(View.GONE);
                }
            }
        }else if (holder instanceof PicItemViewHolder) {
            PicItemViewHolder picItemViewHolder = (PicItemViewHolder) holder;
            NewsInfoList.NewsInfo infoList = _list.get(position);
            if (infoList != null) {
                // Each of the three slots loads the URL at its own index when the list is long
                // enough, or else the placeholder. For example, two URLs fill pic1 and pic2 and
                // leave pic3 on the placeholder.
                if (infoList.getImgs() != null && infoList.getImgs().size() >= 1) {
                    GlideApp.with(getContext()).load(infoList.getImgs().get(0)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).
                            placeholder(R.mipmap.defaut400_300).transform(new GlideRoundTransform(getContext(), 4)).dontAnimate().into(picItemViewHolder.pic1);
                } else {
                    picItemViewHolder.pic1.setImageResource(R.mipmap.defaut400_300);
                }
                if (infoList.getImgs() != null && infoList.getImgs().size() >= 2) {
                    GlideApp.with(getContext()).load(infoList.getImgs().get(1)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).
                            placeholder(R.mipmap.defaut400_300).transform(new GlideRoundTransform(getContext(), 4)).dontAnimate().into(picItemViewHolder.pic2);
                } else {
                    picItemViewHolder.pic2.setImageResource(R.mipmap.defaut400_300);
                }
                if (infoList.getImgs() != null && infoList.getImgs().size() >= 3) {
                    GlideApp.with(getContext()).load(infoList.getImgs().get(2)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).
                            placeholder(R.mipmap.defaut400_300).transform(new GlideRoundTransform(getContext(), 4)).dontAnimate().into(picItemViewHolder.pic3);
                } else {
                    picItemViewHolder.pic3.setImageResource(R.mipmap.defaut400_300);
                }
                SpannableString spannableString = new SpannableString(infoList.getTitle());
                picItemViewHolder.title.setText(spannableString);
                if (infoList.isReaded()) {
                    picItemViewHolder.title.setTextColor(Color.GRAY);
                } else {
                    picItemViewHolder.title.setTextColor(Color.BLACK);
                }
                picItemViewHolder.viewsText.setText(infoList.getHits() + "");
                picItemViewHolder.timeText.setText(DateUtil.getDateThree(infoList.getTime() * 1000L));
                picItemViewHolder.sourceText.setText(infoList.getCopyfrom());
                if (infoList.getTj() == 1) {
                    picItemViewHolder.tjBadge.setVisibility(View.VISIBLE);
                } else {
                    picItemViewHolder.tjBadge.setVisibility(View.GONE);
                }
            }
        }else if (holder instanceof TextItemViewHolder) {
            TextItemViewHolder textItemViewHolder = (TextItemViewHolder) holder;
            NewsInfoList.NewsInfo infoList = _list.get(position);
            if (infoList != null) {
                SpannableString spannableString = new SpannableString(infoList.getTitle());
                textItemViewHolder.title.setText(spannableString);
                if (infoList.isReaded()) {
                    textItemViewHolder.title.setTextColor(Color.GRAY);
                } else {
                    textItemViewHolder.title.setTextColor(Color.BLACK);
                }
                textItemViewHolder.viewsText.setText(infoList.getHits() + "");
                textItemViewHolder.desText.setText(infoList.getDes());
                textItemViewHolder.timeText.setText(DateUtil.getDateThree(infoList.getTime() * 1000L));
                textItemViewHolder.sourceText.setText(infoList.getCopyfrom());
                if (infoList.getTj() == 1) {
                    textItemViewHolder.tjBadge.setVisibility(View.VISIBLE);
                } else {
                    textItemViewHolder.tjBadge.setVisibility(View.GONE);
                }
            }
        }else if (holder instanceof GGItemViewHolder) {
            GGItemViewHolder gGItemViewHolder = (GGItemViewHolder) holder;
            NewsInfoList.NewsInfo infoList = _list.get(position);
            if (infoList != null) {
                if (infoList.getImgs() != null && infoList.getImgs().size() >= 1) {
                    GlideApp.with(getContext()).load(infoList.getImgs().get(0)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).
                            placeholder(R.mipmap.defaut640_240).transform(new GlideRoundTransform(getContext(), 4)).dontAnimate().into(gGItemViewHolder.image);
                } else {
                    gGItemViewHolder.image.setImageResource(R.mipmap.defaut640_240);
                }
            }
        }else if (holder instanceof TextImgViewHolder) {
            TextImgViewHolder textImgViewHolder = (TextImgViewHolder) holder;
            NewsInfoList.NewsInfo infoList = _list.get(position);
            if (infoList != null) {
                if (infoList.getImgs() != null && infoList.getImgs().size() >= 1) {
                    GlideApp.with(getContext()).load(infoList.getImgs().get(0)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).
                            placeholder(R.mipmap.defaut640_360).transform(new GlideRoundTransform(getContext(), 4)).dontAnimate().into(textImgViewHolder.image);
                } else {
                    textImgViewHolder.image.setImageResource(R.mipmap.defaut640_360);
                }
                SpannableString spannableString = new SpannableString(infoList.getTitle());
                textImgViewHolder.title.setText(spannableString);
                if (infoList.isReaded()) {
                    textImgViewHolder.title.setTextColor(Color.GRAY);
                } else {
                    textImgViewHolder.title.setTextColor(Color.BLACK);
                }
                textImgViewHolder.viewsText.setText(infoList.getHits() + "");
                textImgViewHolder.timeText.setText(DateUtil.getDateThree(infoList.getTime() * 1000L));
                textImgViewHolder.sourceText.setText(infoList.getCopyfrom());
                if (infoList.getTj() == 1) {
                    textImgViewHolder.tjBadge.setVisibility(View.VISIBLE);
                } else {
                    textImgViewHolder.tjBadge.setVisibility(View.GONE);
                }
            }
        }
        // The base class binding runs after this row's views are filled.
        super.onBindViewHolder(holder, position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context so that the getContext() calls used for inflating and for
        // Glide refer to it. It is bound again each time a holder is created.
        bindContext(parent.getContext());
        // 3 gives the picture row, 0 text only, 2 large image and 4 banner; any other type, 1
        // included, gets the default news row.
        if (viewType == ITEM_TYPE_THREE){
            return new NewsLinerAdapter.PicItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_piclayout_item, parent, false));
        }else if (viewType == ITEM_TYPE_ZERO){
            return new NewsLinerAdapter.TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_textlayout_item, parent, false));
        }else if (viewType == ITEM_TYPE_TWO){
            return new NewsLinerAdapter.TextImgViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_imglayout_item, parent, false));
        }else if (viewType == ITEM_TYPE_FOUR){
            return new NewsLinerAdapter.GGItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_gglayout_item, parent, false));
        }else {
            return new NewsItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_linearlayout_item, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Style 2 gives type 2, style 1 gives type 3 and style 3 gives type 0; any other style,
        // such as 5, falls back to type 1. A null item throws here, because getStyle is called on
        // it directly.
        if (_list.get(position).getStyle() == 2){
            return ITEM_TYPE_TWO;
        }else if (_list.get(position).getStyle() == 1){
            return ITEM_TYPE_THREE;
        }else if (_list.get(position).getStyle() == 3){
            return ITEM_TYPE_ZERO;
        }
        return ITEM_TYPE_ONE;
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return _list == null ? 0 : _list.size();
    }

}
