package com.renrolix.ebeilun.common;

import android.content.Context;
import android.view.LayoutInflater;

import com.chenenyu.router.Router;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.db.CfgSelect;
import com.renrolix.ebeilun.db.CfgSelectService;
import com.renrolix.ebeilun.utils.GlideBannerImageLoader;
import com.youth.banner.Banner;
import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner whose images and click targets come from the CfgSelect rows of one type; rows are loaded
 * in setType and reloaded in update().
 */
public class HeaderBanner extends Banner {
    private String type;
    private List<CfgSelect> selects;

    public HeaderBanner(Context context) {
        // Defaults to a null type, with 260 passed as the height percent.
        this(context, null, 260);
    }

    public HeaderBanner(Context context, String type, int heightPercent) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.header_banner, this, true);
        // The AutoLayout config is initialised before getPercentHeightSize is used.
        AutoLayoutConifg.getInstance().init(context);
        setMinimumHeight(AutoUtils.getPercentHeightSize(heightPercent));
        setDelayTime(3000);
        setIndicatorGravity(7);
        setType(context, type);
    }

    protected void setType(Context context, String type) {
        this.type = type;
        selects = CfgSelectService.findListByType(type);
        List<String> images = new ArrayList<>();//轮播的图片
        for (CfgSelect s : selects) {
            images.add(s.getTypevalue());
        }

        this.setImages(images)
                .setImageLoader(new GlideBannerImageLoader())
                .setOnBannerListener(position -> {
                    // Position indexes the rows last loaded, here or in update(), in the same order
                    // as the images; rows with an empty key1 ignore clicks, and key1 serves as both
                    // route and url.
                    CfgSelect s = selects.get(position);
                    if (s != null && StrKit.notEmpty(s.getKey1())) {
                        Router.build(s.getKey1())
                                .with("url", s.getKey1())
                                .with("title", s.getTypekey())
                                .with("loginRequest", s.isLoginRequest())
                                .go(context);
                    }
                })
                .start();
    }

    /**
     * Reloads the rows and images with the type stored by setType.
     */
    protected void update() {
        selects = CfgSelectService.findListByType(type);
        List<String> images = new ArrayList<>();
        for (CfgSelect s : selects) {
            images.add(s.getTypevalue());
        }
        this.update(images);
    }


}
