/*
 * Builds a tab screen from a row of radio buttons over a ViewPager whose pages come from
 * fragmentList, which here holds one FwItemFragment created with id 2. initView finds the views,
 * sets the title, points the back area at MainActivity.search and installs the pager adapter.
 * Afterwards, checking a button moves the pager and restyles the tabs. A swipe checks the matching
 * button, which runs onCheckedChanged again.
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

public class FwFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    private HorizontalScrollView mHorizontalScrollView;
    private FragmentPagerAdapter pagerAdapter;
    private View view;
    private RadioGroup radioGroup;
    public RelativeLayout rl_title,btn_back;
    public TextView barname;
    private ViewPager viewPager;
    /**
     * Index in this list is the pager position, and its size is the page count the adapter
     * reports.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private RadioButton feedback_radio,service_radio;
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        this.view = view;
        rl_title = (RelativeLayout)this.view.findViewById(R.id.rl_title);
        btn_back = (RelativeLayout)this.view.findViewById(R.id.btn_back);
        barname = (TextView)this.view.findViewById(R.id.barname);
        barname.setText("售后服务");

        // The back area calls search on the host activity, so this fragment works only inside a
        // MainActivity; any other host makes the cast throw.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).search();
            }
        });

        mHorizontalScrollView = (HorizontalScrollView) this.view.findViewById(R.id.mHorizontalScrollView);
        radioGroup = (RadioGroup) this.view.findViewById(R.id.gg_radiogroup);
        radioGroup.setOnCheckedChangeListener(this);
        feedback_radio = (RadioButton) this.view.findViewById(R.id.feedback_radio);
        service_radio = (RadioButton) this.view.findViewById(R.id.service_radio);
        viewPager = (ViewPager)this.view.findViewById(R.id.gg_viewPager);

        fragmentList.add(new FwItemFragment(2));


        viewPager = (ViewPager) this.view.findViewById(R.id.gg_viewPager);
        // viewpager的适配器
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            // Pages are handed out from fragmentList by position, so each position always gets the
            // same fragment instance.
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side created while the current one shows.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);

        // viewpager滑动监听器
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 checks feedback_radio and page 1 checks service_radio; other positions
                // leave the buttons alone.
                switch (position) {
                    case 0:
                        feedback_radio.setChecked(true);
                        break;
                    case 1:
                        service_radio.setChecked(true);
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
        // Scrolls the tab strip so the checked button sits 100 px from its left edge; a button at
        // left 40 asks for -60, which the scroll view clamps to 0.
        mHorizontalScrollView.smoothScrollTo(bt.getLeft() - 100, 0);
        switch (checkedId) {
            case R.id.feedback_radio:
                // The selected tab gets px44 and the other gets px40.
                feedback_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px44));
                service_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px40));
                // ViewPager returns early when asked for the page it already shows, so the swipe
                // that checked this button does not bounce back into onPageSelected.
                viewPager.setCurrentItem(0);
                break;
            case R.id.service_radio:
                feedback_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px40));
                service_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px44));
                viewPager.setCurrentItem(1);
                break;

        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fw;
    }
}
