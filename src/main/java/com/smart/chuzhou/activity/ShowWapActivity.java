package com.smart.chuzhou.activity;

/**
 * In-app web page for a WapOpinion under "send_object": the page with its title bar, the share
 * button when the opinion allows sharing, and the login round trip (the page is reloaded with the
 * user's sid) for pages that ask for it. It is the same screen as MuseumActivity, which does all of
 * this for the museum pages.
 */
public class ShowWapActivity extends MuseumActivity {
}
