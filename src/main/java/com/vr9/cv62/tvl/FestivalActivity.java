/*
 * Plain screen showing activity_festival that closes when the back icon is tapped.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;

import com.vr9.cv62.tvl.base.BaseActivity;

public class FestivalActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_festival;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        addClick(new int[]{R.id.iv_back}, v -> finish());
    }
}
