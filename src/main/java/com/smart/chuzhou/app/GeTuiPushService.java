package com.smart.chuzhou.app;

import com.igexin.sdk.PushService;

/**
 * 个推push service
 */
public class GeTuiPushService extends PushService {
}
