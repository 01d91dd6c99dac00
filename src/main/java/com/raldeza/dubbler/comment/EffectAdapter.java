/*
 * List adapter that shows each BaseEffect as an icon and its name, and highlights one selected
 * row. The constructor loads an icon for every effect and holds each through a WeakReference in
 * bitmapCache, at the same index as its effect. getView reloads an icon whose bitmap was collected
 * or recycled. Rows are reused through convertView, with an EffectViewHolder stored as the view's
 * tag.
 */
package com.raldeza.dubbler.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.filter.effect.BaseEffect;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EffectAdapter extends BaseAdapter {

    private Context context = null;
    private List<BaseEffect> effects = null;
    private List<WeakReference<Bitmap>> bitmapCache = null;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;

    public EffectAdapter(Context c, List<BaseEffect> effects) {
        this.context = c;
        this.effects = effects;
        bitmapCache = new ArrayList<WeakReference<Bitmap>>(effects.size());
        
        for(BaseEffect effect : effects){
        	Bitmap bitmap = effect.loadIcon(this.context);
        	bitmapCache.add(new WeakReference<Bitmap>(bitmap));
        }
    }
    
    /**
     * Takes effect the next time getView runs for a row; this method does not refresh the list
     * itself.
     */
    public void setSelectedPosition(int position){
    	selectedPosition = position;
    }

    @Override
    public int getCount() {
        return effects.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the effect's name, not the BaseEffect object.
        return effects.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View effectView = null;
        if(convertView != null)
        {
        	effectView = convertView;
        }else{
        	effectView = (LinearLayout) View.inflate(context, R.layout.publisher_effect_item, null);
            
        	ImageView effectIcon = (ImageView)effectView.findViewById(R.id.publisher_effect_item_icon);
            TextView effectDesc = (TextView)effectView.findViewById(R.id.publisher_effect_item_desc);
            EffectViewHolder holder = new EffectViewHolder();
            holder.iconView = effectIcon;
            holder.descView = effectDesc;
            effectView.setTag(holder);
        }
        
        
        // A reused row was inflated by the branch above, so it already carries the holder tag.
        EffectViewHolder childHolder = (EffectViewHolder)effectView.getTag();
        
        Bitmap bitmap = bitmapCache.get(position).get();
        // A weakly held icon may have been collected; it is reloaded and a fresh reference is
        // stored at the same index.
        if(bitmap == null || bitmap.isRecycled()) {
        	bitmap = effects.get(position).loadIcon(context);
        	bitmapCache.set(position, new WeakReference<Bitmap>(bitmap));
        }
        
        if(position == selectedPosition) {
        	childHolder.iconView.setBackgroundResource(R.drawable.filter_effect_item_pressed_bg);
        	childHolder.descView.setTextColor(context.getResources().getColor(R.color.filter_effect_desc_pressed_color));
        }
        else {
        	// Clearing the highlight matters because a reused row may have been the selected one.
        	childHolder.iconView.setBackgroundDrawable(null);
        	childHolder.descView.setTextColor(context.getResources().getColor(R.color.filter_effect_desc_color));
        }

        childHolder.iconView.setImageBitmap(bitmap);
        childHolder.descView.setText(effects.get(position).getName());
        return effectView;
    }

}
