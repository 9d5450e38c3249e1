package com.jalrovel.bailingniao.fragment;

import android.support.annotation.RequiresApi;

/**
 * The stock-detail news tab. The per-stock news come from the same announcement service as the
 * notice tab (parseNews gives NewsItem rows), so this tab lists them the way StockNoticeFragment
 * does: the first ten for the "code" argument, a row opens its page, "more" opens the full list.
 */
@RequiresApi(api = 11)
public class StockNewsFragment extends StockNoticeFragment {
}
