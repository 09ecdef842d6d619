/*
 * Builds a reusable item row by inflating a layout into this frame and finding its type label,
 * title, time, color strip and icon. The constructor reads the SyItemView styleable attributes
 * once to set the initial icon, strip background and type label. The setters then change those
 * child views later, and the getters read their current text back.
 */
package view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.plap.zh.jdcg.R;

public class SyItemView extends FrameLayout {
    private TextView type, tv_title, tv_time;

    private RelativeLayout rl_color;
    private ImageView img_type;
    private String id="";
    public SyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, so the findViewById lookups below only resolve
        // after this call.
        LayoutInflater.from(context).inflate(R.layout.fragment_sy_item, this);
        type = (TextView) findViewById(R.id.type);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_color = (RelativeLayout) findViewById(R.id.rl_color);
        img_type = (ImageView) findViewById(R.id.img_type);
        tv_time=(TextView)findViewById(R.id.tv_time);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SyItemView);
        int color = 0;
        int img = 0;
        String typetext = "";

        if (array != null) {
            // Absent attributes yield resource id 0, which clears the background.
            color = array.getResourceId(R.styleable.SyItemView_typeColor, 0);
            img = array.getResourceId(R.styleable.SyItemView_typeImage, 0);
            // Returns null when typeText is unset, hence the check before setting text.
            typetext = array.getString(R.styleable.SyItemView_typeText);
            img_type.setBackgroundResource(img);
            if (typetext != null) {
                type.setText(typetext);
            }
            rl_color.setBackgroundResource(color);
            array.recycle();
        }
    }

    public void setImage(int img) {
        img_type.setBackgroundResource(img);
    }
public void setId(String _id){
    this.id=_id;
}
    public void  setTv_time(String time){
        this.tv_time.setText(time);
    }
    public String getTime(){
        return this.tv_time.getText().toString();
    }
    public void setTitle(String title) {
        this.tv_title.setText(title);
    }

    public String getTitle() {
        return tv_title.getText().toString();
    }

    public void setTypeText(String text) {
        this.type.setText(text);
    }

    /**
     * Expects a resource id, not an ARGB color value.
     */
    public void setTypeColor(int color) {
        this.rl_color.setBackgroundResource(color);
    }

    public String getTypeText() {
        return type.getText().toString();
    }
}
