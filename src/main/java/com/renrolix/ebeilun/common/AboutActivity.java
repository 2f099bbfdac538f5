/*
 * Shows the about screen. On setup, the update row displays the installed version name, and the
 * description comes from a stored config entry or falls back to built-in text. Tapping the update
 * row asks Beta to check for an upgrade.
 */
package com.renrolix.ebeilun.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.utils.AppInfoUtils;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppBaseActivity;
import com.renrolix.ebeilun.db.CfgSelect;
import com.renrolix.ebeilun.db.CfgSelectService;
import com.tencent.bugly.beta.Beta;

/**
 * @Description: 关于我们
 */
@Route("About")
public class AboutActivity extends AppBaseActivity {

    /**
     * Row whose right-hand text carries the version name and whose tap starts the upgrade check.
     */
    @BindView(R.id.tv_check_update)
    SuperTextView tvCheckUpdate;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.about;
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
    }

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        setTitle("关于我们");

        tvCheckUpdate.setRightString(AppInfoUtils.getVersionName(this));
        fillDesc();
    }

    /**
     * Looks up the config row of type "aboutus". When no row exists (null), the hard-coded
     * paragraph is used, so the description still gets text without a stored entry.
     */
    private void fillDesc() {
        CfgSelect cfgSelect = CfgSelectService.findByType("aboutus");
        String aboutValue=cfgSelect ==null?
        "    e乡北仑客户端由北仑区流动人口服务管理办公室主办，主要提供北仑区流动人口积分制管理，居住证申领"
                + "等事项的网上自评、在线查询等多元化网上服务，以精准实现让流动人口少跑腿，让信息多跑路的目标，让流动人口"
                + "享受实实在在的在线办理和网上服务，避免流动人口“排队等”、“反复跑”等现象，努力探索实践 “最多跑一次”。"
                :cfgSelect.getTypevalue();
        tvDesc.setText(aboutValue);
    }

    /**
     * The id check keeps the upgrade call tied to the update row even if more views are routed
     * here.
     */
    @OnClick(R.id.tv_check_update)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_check_update) {
            Beta.checkUpgrade();
        }
    }
}
