/*
 * Header that scrolls news items in a marquee. Each item is a TextView made by NoticeMF from an
 * Information record. A tap routes to that item's web page, with its id, its title, and flags for
 * font size, sharing and likes. resetData swaps the shown items.
 */
package com.renrolix.ebeilun.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.information.Information;

import java.util.List;

public class HeaderMarquee extends LinearLayout {
    private MarqueeView mvInfo;
    /**
     * Set only by the list constructor, which resetData depends on.
     */
    MarqueeFactory<TextView, Information> marqueeFactory;

    public HeaderMarquee(Context context) {
        super(context);
    }

    public HeaderMarquee(Context context, List<Information> list) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.header_marquee, this);
        mvInfo = view.findViewById(R.id.mv_info);

        marqueeFactory = new NoticeMF(getContext());
        mvInfo.setMarqueeFactory(marqueeFactory);
        mvInfo.setAutoStart(true);
        // A tapped item without data shows an error toast instead of navigating.
        marqueeFactory.setOnItemClickListener(holder -> {
            Information data = holder.data;
            if (data == null) {
                ToastUtils.show(R.string.msg_data_error);
            } else{ // 跳转
                // The page address is built from the item id, and the same string is both the
                // route and the url extra.
                String url = "http://portal.example/ebeilun_h5/information/view?id=" + data.getId() ;
                Router.build(url)
                        .with("url", url)
                        .with("title", data.getTitle())
                        .with("type", "information")
                        .with("typedId", data.getId())
                        .with("fonts", true)  // 字体大小调节
                        .with("share", true) // 分享
                        .with("like", true) // 点赞
                        .go(context);
            }
        });
        // Called after the click listener is set, so the first items shown already respond to
        // taps.
        marqueeFactory.resetData(list);

    }

    public MarqueeView getMarquee() {
        return mvInfo;
    }

    /**
     * 重置内容
     */
    public void resetData(List<Information> src) {
        // Only an instance built with the list constructor has a factory here.
        marqueeFactory.resetData(src);
    }
}
