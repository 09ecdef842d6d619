/*
 * Builds the announcement screen: initView finds the title bar, tab buttons and pager, fills
 * fragmentList and installs a FragmentPagerAdapter over it. Tabs and pages stay in step both ways,
 * because onCheckedChanged moves the pager and restyles the tabs while onPageSelected checks the
 * matching button. That check runs onCheckedChanged again for the same position. The back area
 * calls search on the host, so the host must be a MainActivity.
 */
package fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseFragment;

import com.plap.zh.jdcg.R;

import java.util.ArrayList;
import java.util.List;

import ui.MainActivity;

/**
 * Announcement tabs: four GgItemFragment pages with ids 1, 2, 3 and 4, kept in step with four radio
 * buttons.
 */
public class GGFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Tab strip scrolled so that the checked button stays in view.
     */
    private HorizontalScrollView mHorizontalScrollView;
    private FragmentPagerAdapter pagerAdapter;
    private View view;
    private RadioGroup radioGroup;
    public RelativeLayout rl_title,btn_back;
    public TextView barname;
    private ViewPager viewPager;
    /**
     * Backs the pager adapter; it is filled before the adapter is created, so getCount sees all
     * four pages from the start.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * One button per page; the button order in onPageSelected differs from the order declared
     * here.
     */
    private RadioButton jj_radio,cg_radio,dy_radio,zb_radio;
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        this.view = view;
        rl_title = (RelativeLayout)this.view.findViewById(R.id.rl_title);
        btn_back = (RelativeLayout)this.view.findViewById(R.id.btn_back);
        barname = (TextView)this.view.findViewById(R.id.barname);
        barname.setText("业务公告");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).search();
            }
        });

        mHorizontalScrollView = (HorizontalScrollView) this.view.findViewById(R.id.mHorizontalScrollView);
        // The fragment listens to the group, so every check, whether from a tap or from
        // onPageSelected, reaches onCheckedChanged.
        radioGroup = (RadioGroup) this.view.findViewById(R.id.gg_radiogroup);
        radioGroup.setOnCheckedChangeListener(this);
        jj_radio = (RadioButton) this.view.findViewById(R.id.jj_radio);
        cg_radio = (RadioButton) this.view.findViewById(R.id.cg_radio);
        dy_radio = (RadioButton)this.view.findViewById(R.id.dy_radio);
        zb_radio = (RadioButton)this.view.findViewById(R.id.zb_radio);

        viewPager = (ViewPager)this.view.findViewById(R.id.gg_viewPager);

        // The list index is the pager position. Position 0 holds id 1, position 1 holds id 2,
        // position 2 holds id 3, and position 3 holds id 4.
        fragmentList.add(new GgItemFragment(1));
        fragmentList.add(new GgItemFragment(2));
        fragmentList.add(new GgItemFragment(3));
        fragmentList.add(new GgItemFragment(4));

        // viewpager的适配器
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            // Each position returns the same instance from fragmentList, so the pager never builds
            // pages of its own.
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        };

        // The page listener is added only after this, so showing position 0 here checks no button.
        viewPager.setAdapter(pagerAdapter);
        // One neighbour on each side stays created.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);

        // viewpager滑动监听器
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Only onPageSelected does work; the scroll and state callbacks are left empty.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position to button: 0 to cg_radio, 1 to zb_radio, 2 to dy_radio and 3 to
                // jj_radio, the mirror of the cases in onCheckedChanged.
                switch (position) {
                    case 0:
                        cg_radio.setChecked(true);
                        break;
                    case 1:
                        zb_radio.setChecked(true);
                        break;
                    case 2:
                        dy_radio.setChecked(true);
                        break;
                    case 3:
                        jj_radio.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
// 根据选中的RadioButton的id，切换对应的viewpaager界面
        int RadiobuttonId = group.getCheckedRadioButtonId();
        RadioButton bt = (RadioButton) group.findViewById(RadiobuttonId);
        int actIndex = group.indexOfChild(bt);
        // The strip scrolls to the button's left edge minus 100 px, e.g. a button at left 300
        // gives 200; a negative target is clamped to 0 by the scroll view.
        mHorizontalScrollView.smoothScrollTo(bt.getLeft() - 100, 0);
        // Each known button id selects its position, 0 to 3; any other id only scrolls the strip.
        switch (checkedId) {
            case R.id.cg_radio:
                // The checked tab is drawn at px44 and the rest at px40, and each case resets all
                // four.
                cg_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px44));
                zb_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                dy_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                jj_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                // ViewPager returns early when asked for the page it already shows, so a swipe
                // that checked this button stops here instead of looping.
                viewPager.setCurrentItem(0);
                break;
            case R.id.zb_radio:
                // getDimensionPixelSize rounds to whole pixels, unlike the getDimension used in
                // FwFragment, so the same dimension can come out a fraction apart on the two
                // screens.
                zb_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px44));
                dy_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                cg_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                jj_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                viewPager.setCurrentItem(1);
                break;
            case R.id.dy_radio:
                dy_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px44));
                zb_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                cg_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                jj_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                viewPager.setCurrentItem(2);
                break;
            case R.id.jj_radio:
                jj_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px44));
                zb_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                dy_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                cg_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                viewPager.setCurrentItem(3);
                break;
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gg;
    }
}
