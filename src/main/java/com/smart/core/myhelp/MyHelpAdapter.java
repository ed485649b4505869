/*
 * Binds a list of help posts from a ProblemList into two RecyclerView row layouts: a video row for
 * posts with a non-empty media URL, and a text-and-picture row for the rest. getItemViewType picks
 * the row kind, onCreateViewHolder inflates the matching holder after binding the context, and
 * onBindViewHolder fills the row and wires its taps. Each row gets an avatar, author, time,
 * handled state, follow state, category tag and content, and each tap goes to the optional
 * MyHelpClickListener. Content is capped at six lines. A global layout listener detects an
 * ellipsis, shows the expand toggle and records that on the post through setShow("1"), so later
 * binds show the toggle at once.
 */
package com.smart.core.myhelp;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.chuzhou.adapter.section.GridAdapter;
import com.smart.core.cmsdata.model.v1_1.ProblemList;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.UIUtils;
import com.smart.core.widget.SmartGridView;

import java.util.List;

/**
 * Rows are keyed by list position into _list, so the list passed to the constructor is read on
 * every count, type and bind call; the constructor only stores the reference.
 */
public class MyHelpAdapter extends BaseRecyclerViewAdapter {


    /**
     * View type for posts without a media URL; it leads to myhelp_item_layout and
     * MyHelpItemViewHolder.
     */
    private final static int ITEM_TYPE_ONE = 1;
    /**
     * View type for posts with a non-empty media URL; it leads to myhelp_voditem_layout and
     * MyHelpVodViewHolder.
     */
    private final static int ITEM_TYPE_ZERO = 0;

    /**
     * Backing posts; may be null, in which case getItemCount reports zero rows.
     */
    private List<ProblemList.ProblemInfo> _list = null;

    /**
     * Grid adapter of the most recently bound multi-image row; each such bind replaces it with a
     * new one built from that row's images.
     */
    private GridAdapter adapter;

    /**
     * Receiver for row taps; it stays null with the two-argument constructor, so every click
     * handler checks it before calling.
     */
    private MyHelpClickListener mListener ;

    /**
     * Creates an adapter with no click receiver, so every tap handler finds no listener and does
     * nothing.
     */
    public MyHelpAdapter(RecyclerView recyclerView, List<ProblemList.ProblemInfo> list) {
        super(recyclerView);
        _list = list;
    }

    public MyHelpAdapter(RecyclerView recyclerView, List<ProblemList.ProblemInfo> list, MyHelpClickListener listener) {
        super(recyclerView);
        _list = list;
        this.mListener = listener ;

    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A post whose getMediaurl() is non-empty gets ITEM_TYPE_ZERO (video row); a null or empty
        // URL falls through to ITEM_TYPE_ONE.
        ProblemList.ProblemInfo info = _list.get(position);


        if(info.getMediaurl() != null && info.getMediaurl().length() > 0)
        {
            return ITEM_TYPE_ZERO ;
        }

        return ITEM_TYPE_ONE ;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {


        // A null entry matches neither branch below, so only the base bind runs for it.
        final ProblemList.ProblemInfo problem = _list.get(position) ;

        if(holder instanceof MyHelpItemViewHolder && problem != null)
        {
            final MyHelpItemViewHolder itemHolder = (MyHelpItemViewHolder)holder;


            // The picture area has three cases. Two or more images go to the grid, exactly one
            // goes to the single ImageView, and none or a null list hides both, so a recycled row
            // shows no stale picture.
            if(problem.getImgs() != null && problem.getImgs().size() > 1)
            {
                // The grid reports the tapped index, which is handed on unchanged as the img
                // argument of onItemImgClick.
                adapter = new GridAdapter(getContext(), problem.getImgs(), new GridAdapter.MyClickListener() {
                    @Override
                    public void onItemImgClick(List<String> imgs, int img) {

                        if(getClickListener(MyHelpAdapter.this) != null)
                        {
                            getClickListener(MyHelpAdapter.this).onItemImgClick(holder, problem, img) ;
                        }
                    }
                });


                itemHolder.gridView.setAdapter(adapter);
                itemHolder.gridView.setVisibility(View.VISIBLE);
                itemHolder.oneImage.setVisibility(View.GONE);

            }
            else if(problem.getImgs() != null && problem.getImgs().size() == 1)
            {
                // The single image is loaded through GlideRequestHelper.applyCacheOptions with
                // DiskCacheStrategy.ALL and the defaut400_300 mipmap, then given corners of radius
                // 10 by GlideRoundTransform.
                GlideRequestHelper.applyCacheOptions(
                        GlideApp.with(getContext()).load(problem.getImgs().get(0)).fitCenter(),
                        DiskCacheStrategy.ALL, R.mipmap.defaut400_300)
                        .transform(new GlideRoundTransform(getContext(), 10))
                        .into(itemHolder.oneImage);


                itemHolder.gridView.setVisibility(View.GONE);
                itemHolder.oneImage.setVisibility(View.VISIBLE);

                // A tap on the single image reports index 0, matching the first entry of
                // getImgs().
                itemHolder.oneImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(getClickListener(MyHelpAdapter.this) != null)
                        {
                            getClickListener(MyHelpAdapter.this).onItemImgClick(holder, problem, 0) ;
                        }
                    }
                });

            }
            else
            {
                itemHolder.gridView.setVisibility(View.GONE);
                itemHolder.oneImage.setVisibility(View.GONE);
            }


            // The avatar falls back to default_myicon when the URL is null or empty; setting it
            // explicitly keeps a recycled row from showing the previous author's face.
            if(problem.getUserface() != null && problem.getUserface().length() > 0)
            {
                GlideRequestHelper.applyCacheOptions(
                        GlideApp.with(getContext()).load(problem.getUserface()).fitCenter(),
                        DiskCacheStrategy.ALL, R.mipmap.default_myicon)
                        .transform(new GlideRoundTransform(getContext(), 3))
                        .into(itemHolder.headImage);
            }
            else
            {
                itemHolder.headImage.setImageResource(R.mipmap.default_myicon);
            }

            // Only getFinish() == 1 counts as handled. Any other value shows 未处理 in orange #f89751
            // on the myhelp_on background.
            if(problem.getFinish() == 1)
            {
                itemHolder.finishText.setText("已处理");
                itemHolder.myhelp_finish.setBackgroundResource(R.drawable.myhelp_finish);
                itemHolder.finishText.setTextColor(Color.parseColor("#b0b0b0"));
            }
            else
            {
                itemHolder.finishText.setText("未处理");
                itemHolder.myhelp_finish.setBackgroundResource(R.drawable.myhelp_on);
                itemHolder.finishText.setTextColor(Color.parseColor("#f89751"));
            }

            //是否已关注
            if(problem.getIsfollow() == 1)
            {

                // Followed posts hide the separate follow button and show a red label on the
                // border_care background. The else branch resets that background to null, so a
                // recycled row loses the border.
                itemHolder.myhelp_follows.setText("已关注");
                itemHolder.myhelp_follow.setVisibility(View.GONE);
                itemHolder.myhelp_follows.setTextColor(getContext().getResources().getColor(R.color.red));

                // 是否已关注处理
                itemHolder.myhelp_follows.setBackground(getContext().getResources().getDrawable(R.drawable.border_care));
            }
            else
            {
                // Unfollowed posts show the follower count next to a visible follow button; for
                // example, getFollows() of 12 gives "12人关注" in grey.
                itemHolder.myhelp_follows.setText(problem.getFollows() + "人关注");
                itemHolder.myhelp_follow.setBackgroundResource(R.drawable.myhelp_follow);
                itemHolder.myhelp_follow.setVisibility(View.VISIBLE);
                itemHolder.myhelp_follows.setTextColor(Color.parseColor("#b0b0b0"));

                // 是否已关注处理
                itemHolder.myhelp_follows.setBackground(null);
            }



            // 是否已关注处理
            itemHolder.myhelp_follows.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the label and the button route to onItemCareClick, and taps do nothing
                    // when getIsself() returns 1 or no listener is set. The adapter does not
                    // change isfollow itself; the row only changes when it is bound again.
                    if(getClickListener(MyHelpAdapter.this) != null)
                    {
                        if(problem.getIsself() != 1) {
                            getClickListener(MyHelpAdapter.this).onItemCareClick(holder, problem);
                        }
                    }
                }
            });

            // 是否已关注处理
            itemHolder.myhelp_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getClickListener(MyHelpAdapter.this) != null)
                    {
                        if(problem.getIsself() != 1) {
                            getClickListener(MyHelpAdapter.this).onItemCareClick(holder, problem);
                        }
                    }
                }
            });


            itemHolder.nickname.setText(problem.getUsername());

            // getTime() is treated as seconds. The long literal 1000L keeps the multiplication in
            // long arithmetic even if getTime() returns an int, so seconds above about 2,147,483
            // do not overflow before DateUtil formats the milliseconds.
            itemHolder.postTime.setText(DateUtil.getDateThree(problem.getTime() * 1000L));


            // Content is prefixed with the category wrapped in # signs, and null content adds
            // nothing; a post with category A and no content shows "#A#".
            itemHolder.textContent.setText("#" + problem.getClassname()+"#" + (problem.getContent()==null?"":problem.getContent()));

            itemHolder.classNameText.setText("#" + problem.getClassname()+"#");

            // The stored show flag restores the expand toggle right away for posts already found
            // to overflow. Either way the text starts collapsed at six lines with an end ellipsis,
            // so a recycled row that was expanded is collapsed again.
            if(problem.getShow() != null && problem.getShow().equals("1"))
            {
                itemHolder.expandText.setVisibility(View.VISIBLE);
                itemHolder.textContent.setEllipsize(TextUtils.TruncateAt.END);
                itemHolder.textContent.setMaxLines(6);
                itemHolder.expandText.setText("全文");
            }
            else
            {
                itemHolder.expandText.setVisibility(View.GONE);
                itemHolder.textContent.setEllipsize(TextUtils.TruncateAt.END);
                itemHolder.textContent.setMaxLines(6);
            }

            itemHolder.expandText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The toggle reads the current layout. If the last line is not ellipsized, the
                    // text is treated as expanded and collapsed back to six lines. Otherwise the
                    // ellipsis is dropped and setSingleLine(false), which also lifts the max-lines
                    // limit in TextView, lets the full text show under the label 收起.
                    if(isShowAllText(MyHelpAdapter.this, itemHolder.textContent))
                    {
                        itemHolder.textContent.setEllipsize(TextUtils.TruncateAt.END);
                        itemHolder.textContent.setMaxLines(6);
                        itemHolder.expandText.setText("全文");
                    }
                    else
                    {
                        itemHolder.textContent.setEllipsize(null);
                        itemHolder.textContent.setSingleLine(false);

                        itemHolder.expandText.setText("收起");
                    }
                }
            });


            itemHolder.classNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getClickListener(MyHelpAdapter.this) != null)
                    {
                        // This reports the position captured when the row was bound, not the
                        // holder's current adapter position.
                        getClickListener(MyHelpAdapter.this).onClassNameClick(position);
                    }
                }
            });


            // Holders are reused, so the listener from the previous bind is removed first.
            // Otherwise it would keep running against this holder's views and mark the earlier
            // post as overflowing.
            if(itemHolder.layoutListener != null)
            {
                itemHolder.textContent.getViewTreeObserver().removeGlobalOnLayoutListener(itemHolder.layoutListener);
            }
            // After every layout pass, an ellipsized last line shows the toggle and sets show to
            // "1" on the post. For example, content wrapping to nine lines is cut to six with the
            // sixth ellipsized, so checkShowAll returns false here. This listener only ever
            // reveals the toggle; it never hides it.
            itemHolder.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if(!isShowAllText(MyHelpAdapter.this, itemHolder.textContent))
                    {
                        itemHolder.expandText.setVisibility(View.VISIBLE);

                        problem.setShow("1");
                    }

                }
            };
            itemHolder.textContent.getViewTreeObserver().addOnGlobalLayoutListener(itemHolder.layoutListener);

        }
        else if(holder instanceof  MyHelpVodViewHolder && problem != null)
        {
            // Video rows repeat the avatar, author, time, content, toggle and follow handling of
            // picture rows against MyHelpVodViewHolder's views, with a cover image in place of the
            // picture grid.
            final MyHelpVodViewHolder vodHolder = (MyHelpVodViewHolder)holder;

            if(problem.getUserface() != null && problem.getUserface().length() > 0)
            {
                GlideRequestHelper.applyCacheOptions(
                        GlideApp.with(getContext()).load(problem.getUserface()).fitCenter(),
                        DiskCacheStrategy.ALL, R.mipmap.default_myicon)
                        .transform(new GlideRoundTransform(getContext(), 3))
                        .into(vodHolder.headImage);
            }
            else
            {
                vodHolder.headImage.setImageResource(R.mipmap.default_myicon);
            }

            vodHolder.nickname.setText(problem.getUsername());

            vodHolder.postTime.setText(DateUtil.getDateThree(problem.getTime() * 1000L));


            vodHolder.nickname.setText(problem.getUsername());

            vodHolder.postTime.setText(DateUtil.getDateThree(problem.getTime() * 1000L));

            vodHolder.textContent.setText("#"+problem.getClassname()+"#" + (problem.getContent()==null?"":problem.getContent()));

            vodHolder.classNameText.setText("#" + problem.getClassname()+"#");

            if(problem.getShow() != null && problem.getShow().equals("1"))
            {
                vodHolder.expandText.setVisibility(View.VISIBLE);
                vodHolder.textContent.setEllipsize(TextUtils.TruncateAt.END);
                vodHolder.textContent.setMaxLines(6);
                vodHolder.expandText.setText("全文");
            }
            else
            {
                vodHolder.expandText.setVisibility(View.GONE);
                vodHolder.textContent.setEllipsize(TextUtils.TruncateAt.END);
                vodHolder.textContent.setMaxLines(6);
            }

            vodHolder.expandText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(isShowAllText(MyHelpAdapter.this, vodHolder.textContent))
                    {
                        vodHolder.textContent.setEllipsize(TextUtils.TruncateAt.END);
                        vodHolder.textContent.setMaxLines(6);
                        vodHolder.expandText.setText("全文");
                    }
                    else
                    {
                        vodHolder.textContent.setEllipsize(null);
                        vodHolder.textContent.setSingleLine(false);

                        vodHolder.expandText.setText("收起");
                    }
                }
            });

            vodHolder.classNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getClickListener(MyHelpAdapter.this) != null)
                    {
                        getClickListener(MyHelpAdapter.this).onClassNameClick(position);
                    }
                }
            });

            if(vodHolder.layoutListener != null)
            {
                vodHolder.textContent.getViewTreeObserver().removeGlobalOnLayoutListener(vodHolder.layoutListener);
            }
            vodHolder.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if(!isShowAllText(MyHelpAdapter.this, vodHolder.textContent))
                    {
                        vodHolder.expandText.setVisibility(View.VISIBLE);

                        problem.setShow("1");
                    }
                }
            };
            vodHolder.textContent.getViewTreeObserver().addOnGlobalLayoutListener(vodHolder.layoutListener);


            // Handled posts use the blue_40 colour resource in this row type, and unhandled ones
            // use grey #b0b0b0.
            if(problem.getFinish() == 1)
            {
                vodHolder.finishText.setText("已处理");
                vodHolder.myhelp_finish.setBackgroundResource(R.drawable.myhelp_finish);
                vodHolder.finishText.setTextColor(getContext().getResources().getColor(R.color.blue_40));
            }
            else
            {
                vodHolder.finishText.setText("未处理");
                vodHolder.myhelp_finish.setBackgroundResource(R.drawable.myhelp_on);
                vodHolder.finishText.setTextColor(Color.parseColor("#b0b0b0"));
            }

            //是否已关注
            if(problem.getIsfollow() == 1)
            {
                vodHolder.follows.setText("已关注");
                // The follow button's background is set in both branches, to myhelp_cancel here
                // and to myhelp_follow below, so a recycled row keeps neither from an earlier
                // post.
                vodHolder.followButton.setBackgroundResource(R.drawable.myhelp_cancel);
                vodHolder.followButton.setVisibility(View.GONE);

                vodHolder.follows.setTextColor(getContext().getResources().getColor(R.color.red));

                // 是否已关注处理
                vodHolder.follows.setBackground(getContext().getResources().getDrawable(R.drawable.border_care));
            }
            else
            {
                vodHolder.follows.setText(problem.getFollows() + "人关注");
                vodHolder.followButton.setBackgroundResource(R.drawable.myhelp_follow);
                vodHolder.followButton.setVisibility(View.VISIBLE);
                vodHolder.follows.setTextColor(Color.parseColor("#b0b0b0"));

                // 是否已关注处理
                vodHolder.follows.setBackground(null);
            }

            // 是否已关注处理
            vodHolder.follows.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getClickListener(MyHelpAdapter.this) != null)
                    {
                        if(problem.getIsself() != 1) {
                            getClickListener(MyHelpAdapter.this).onItemCareClick(holder, problem);
                        }
                    }
                }
            });

            vodHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getClickListener(MyHelpAdapter.this) != null)
                    {
                        if(problem.getIsself() != 1) {
                            getClickListener(MyHelpAdapter.this).onItemCareClick(holder, problem);
                        }
                    }
                }
            });

            if(problem.getMediaurl() != null && problem.getMediaurl().length() > 0)
            {
                // The cover loads from the media URL with centerCrop and radius-10 corners. A tap
                // on the video area reports img -1, which sets it apart from picture indexes,
                // which start at 0.
                GlideRequestHelper.applyCacheOptions(
                        GlideApp.with(getContext()).load(problem.getMediaurl()).centerCrop(),
                        DiskCacheStrategy.ALL, R.mipmap.defaut400_300)
                        .transform(new GlideRoundTransform(getContext(), 10))
                        .into(vodHolder.coverImage);


                vodHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(getClickListener(MyHelpAdapter.this) != null)
                        {
                            getClickListener(MyHelpAdapter.this).onItemImgClick(holder, problem, -1) ;
                        }
                    }
                });
            }
            else
            {
                vodHolder.coverImage.setImageResource(R.mipmap.defaut640_360);
            }


        }

        // Runs after the row-specific binding, also when the post is null.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The context must be bound before inflating, because both holder constructors read the
        // screen width through getContext().
        bindContext(parent.getContext()) ;

        if(viewType == ITEM_TYPE_ZERO)
        {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.myhelp_voditem_layout, parent, false);
            return new MyHelpVodViewHolder(view) ;
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.myhelp_item_layout, parent, false);
        return new MyHelpItemViewHolder(view) ;

    }


    /**
     * Views of a picture row. The single-image view gets its size in code here, replacing whatever
     * size the layout file sets.
     */
    public class MyHelpItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder
    {

        public ImageView headImage = $(R.id.myhelp_headimage) ;
        public ImageView myhelp_finish = $(R.id.myhelp_finish) ;
        public TextView nickname = $(R.id.myhelp_nickname) ;
        public TextView postTime = $(R.id.myhelp_posttime) ;

        public TextView finishText = $(R.id.myhelp_finishs) ;

        public TextView myhelp_follows = $(R.id.myhelp_follows) ;

        public SmartGridView gridView = $(R.id.myhelp_gridviwe) ;

        public ImageView myhelp_follow = $(R.id.myhelp_follow) ;

        public TextView textContent = $(R.id.myhelp_text_content) ;

        //全文
        public TextView expandText = $(R.id.myhelp_text_all) ;
        public ImageView oneImage = $(R.id.myhelp_oneimg) ;
        public TextView classNameText = $(R.id.myhelp_text_classname) ;
        /**
         * The layout listener that onBindViewHolder last added to textContent's observer, kept so
         * the next bind can remove it.
         */
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener ;
        public MyHelpItemViewHolder(View itemView) {
            super(itemView);

            // The single image is half the screen wide with a 4:3 height; a 1080 px wide screen
            // gives 540 x 405 px. Its left margin is 60 dp converted by UIUtils.dip2Px, and the
            // other three sides get 20 px.
            int defaultPadding = UIUtils.dip2Px(60);
            int width = DisplayUtil.getScreenWidth(MyHelpAdapter.this.getContext())/2;
            RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(width, width*3/4);
            gridParams.setMargins(defaultPadding, 20, 20, 20);

            oneImage.setLayoutParams(gridParams);

        }
    }

    /**
     * Views of a video row; the cover image is sized in code in the constructor.
     */
    public class MyHelpVodViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder
    {
        public ImageView headImage = $(R.id.myhelp_headimage) ;
        public ImageView myhelp_finish = $(R.id.myhelp_finish) ;
        public TextView nickname = $(R.id.myhelp_nickname) ;
        public TextView postTime = $(R.id.myhelp_posttime) ;

        public TextView follows = $(R.id.myhelp_follows) ;
        public TextView finishText = $(R.id.myhelp_finishs) ;

        public ImageView coverImage = $(R.id.homepage_sub_item_img) ;


        public TextView textContent = $(R.id.myhelp_text_content) ;

        public ImageView followButton = $(R.id.myhelp_follow) ;


        public View videoLayout = $(R.id.rl_video) ;

        //全文
        public TextView expandText = $(R.id.myhelp_text_all) ;

        public TextView classNameText = $(R.id.myhelp_text_classname) ;
        /**
         * The layout listener that onBindViewHolder last added to textContent's observer, kept so
         * the next bind can remove it.
         */
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener ;
        public MyHelpVodViewHolder(View itemView) {
            super(itemView);

            // The cover is half the screen wide at 4:3, and integer division rounds the height
            // down; WIDTH 541 gives 1623 / 4 = 405.
            final int WIDTH = DisplayUtil.getScreenWidth(MyHelpAdapter.this.getContext())/2;
            final int WIDTH_RADIO = 4;
            final int HEIGHT_RADIO = 3;
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(WIDTH, WIDTH * HEIGHT_RADIO / WIDTH_RADIO);
            imgParams.setMargins(20, 20, 20, 20);
            coverImage.setLayoutParams(imgParams);

        }
    }


    // Returns false when the last visible line of the text is ellipsized
    private boolean checkShowAll( TextView textView) {

        // Before the first layout pass getLayout() is null, so an unmeasured view reports that all
        // text is shown.
        Layout layout = textView.getLayout();
        if (layout != null) {
            int lineCount = layout.getLineCount();
            if (lineCount > 0) {
                // Only the last laid-out line is checked, because with TruncateAt.END and a line
                // cap the ellipsis is placed on the last shown line. A layout with zero lines also
                // counts as all shown.
                int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                if (ellipsisCount > 0) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * A static bridge used from the anonymous listeners, which pass the adapter in explicitly.
     */
    public static boolean isShowAllText(MyHelpAdapter self, TextView textView) {
        return self.checkShowAll(textView);
    }

    /**
     * Returns the receiver given to the three-argument constructor, or null.
     */
    public static MyHelpClickListener getClickListener(MyHelpAdapter self) {

        return self.mListener ;
    }

    /**
     * Callbacks for row taps. Every call comes from a click handler set in onBindViewHolder, and
     * none fires when the adapter has no listener.
     */
    public interface MyHelpClickListener
    {
        public void onClassNameClick( int pos);

        public void onItemClick(int position) ;

        /**
         * Sent for taps on the follow label or button unless getIsself() is 1; holder is the one
         * the row was bound with.
         */
        public void onItemCareClick(BaseViewHolder holder,   ProblemList.ProblemInfo problem) ;

        /**
         * img is the tapped picture index: the grid's index for multi-image rows, 0 for a single
         * image, and -1 for the video cover.
         */
        public void onItemImgClick(BaseViewHolder holder,   ProblemList.ProblemInfo problem, int img) ;
    }
}
