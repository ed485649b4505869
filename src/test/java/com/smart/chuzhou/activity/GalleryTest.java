/*
 * Covers two ways into picture viewing: a gallery item handed to NewsUtil.showNewsContent, and the
 * image bridge of an article's web body. Each test follows the started activity with Host.next and
 * checks the page counter and text while paging the ViewPager directly.
 */
package com.smart.chuzhou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.smart.chuzhou.Host;
import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.NewsDetailHeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** A gallery item opens the picture gallery: counter and description follow the swipes. */
    @Test
    public void galleryFromList() {
        Host.begin();
        NewsDetailActivity from = NewsDetailTest.open(NewsDetailActivity.class, 9001);
        // The item is built in the test: id 9004 picks the Backend's gallery data, ctype 2 marks
        // it as a gallery, and three image entries give the counter a total of 3.
        NewsInfoList.NewsInfo item = new NewsInfoList.NewsInfo();
        item.setId(9004);
        item.setCtype(2);
        item.setImgs(Arrays.asList("", "", ""));
        // The detail activity is passed as context, so the start request is recorded on it for
        // Host.next.
        NewsUtil.showNewsContent(from, item);
        Activity gallery = Host.next(from);
        assertTrue(gallery instanceof NewsScanPicActivity);
        // The description comes from the Backend, hence the wait before the first-page text is
        // read.
        Host.waitFor(() -> Host.screen(gallery).contains("1/3"), 4000);
        assertTrue(Host.screen(gallery), Host.screen(gallery).contains("老街入口的牌坊"));
        ((ViewPager) gallery.findViewById(R.id.picture_content)).setCurrentItem(1);
        assertTrue(Host.screen(gallery), Host.screen(gallery).contains("2/3"));
        assertTrue(Host.screen(gallery).contains("修缮后的石板路"));
    }

    /** Tapping a picture in an article opens the image viewer at that picture. */
    @Test
    public void articleImageOpensViewer() {
        Host.begin();
        NewsDetailActivity detail = NewsDetailTest.open(NewsDetailActivity.class, 9001);
        WebView body = detail.findViewById(R.id.wv_content);
        // the page's script reports the tapped picture through the bridge
        ((NewsDetailHeaderView.JSInterface) shadowOf(body).getJavascriptInterface("imagelistner"))
                .openImage(new String[]{"http://upload.newsapp.example:8205/files/a.jpg", "http://upload.newsapp.example:8205/files/b.jpg"}, 1);
        // Half a second lets any posted or timed work from the bridge call run before the started
        // activity is read.
        Host.pass(500);
        Activity viewer = Host.next(detail);
        assertTrue(viewer instanceof ScanPictureActivity);
        assertTrue(Host.screen(viewer), Host.screen(viewer).contains("2/2"));
        ((ViewPager) viewer.findViewById(R.id.picture_content)).setCurrentItem(0);
        assertTrue(Host.screen(viewer).contains("1/2"));
        // The pager holds exactly the two URLs passed to openImage.
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.picture_content)).getAdapter().getCount());
    }
}
