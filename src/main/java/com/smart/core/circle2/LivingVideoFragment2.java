/*
 * Factory for the inherited video grid fragment. It calls setMulti(false), sets the upload flag
 * and sets the circle id before the fragment is shown.
 */
package com.smart.core.circle2;

import com.smart.core.circle.LivingVideoFragment;

/**
 * The video posts grid of one circle, as opened on its own by Circle2Activity. It is the circle
 * package's LivingVideoFragment (one copy is built); this name carries its own view binding.
 */
public class LivingVideoFragment2 extends LivingVideoFragment {

    public static LivingVideoFragment2 newInstance(int lmid, Boolean isShowAdd) {
        LivingVideoFragment2 fragment = new LivingVideoFragment2();
        fragment.setMulti(false);
        fragment.setShowAdd(isShowAdd);
        fragment.setLmid(lmid);
        return fragment;
    }
}
