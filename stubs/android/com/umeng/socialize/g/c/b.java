package com.umeng.socialize.g.c;

/**
 * Stand-in for the Weibo SDK's response class bundled in Umeng share, under the name the
 * first commit's IWeiboHandler$Response uses. No Weibo response is ever made.
 */
public abstract class b {
}
