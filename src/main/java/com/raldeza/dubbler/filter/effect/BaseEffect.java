/*
 * Base type for an audio effect. It holds a name, an icon source (a resource id or a path), a sort
 * factor that orders effects, a stat code, and the speed ratio that AudioProcessor uses to
 * estimate duration. It implements the raw Comparable, so compareTo casts, and comparing with
 * anything other than a BaseEffect throws ClassCastException.
 */
package com.raldeza.dubbler.filter.effect;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.raldeza.dubbler.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseEffect implements Comparable{
     
     private String filePath = null ;
     private String name = null;
     private int iconResId = 0 ;
     private int sortFactor = 0 ;
     private int statCode = 0 ;
     
     protected BaseEffect( int iconResId , String name ){
          
          this.iconResId = iconResId;
          this.name = name ;
     
     }
     
     protected BaseEffect(String iconFilePath , String name ){
          
          this.filePath = iconFilePath;
          this.name = name ;
     
     }
     
     /**
      * Factor applied to the estimated playback duration; 1.0 for effects that keep the speed.
      * 
      * @return
      */
     public float getSpeedRatio(){
          
          return 1.0f ;
     
     }
     
     /**
      * Orders by sortFactor ascending; a null argument counts as equal.
      */
     public int compareBySortFactor(BaseEffect e){
          
          int c = 0 ;
          if( e == null ){ return c ; }
          
          if( sortFactor > e.sortFactor ){
               
               c = 1;
          
          }else if( sortFactor < e.sortFactor ){
               
               c = -1;
          
          }
          
          return c ;
     
     }
     
     /**
      * A positive resource id wins. Otherwise a path is tried first as an asset, then, only if
      * opening the asset fails, as a file, and finally the base icon is used. The base icon is
      * also used when there is neither an id nor a path.
      */
     public Bitmap loadIcon( Context context ){
          
          Bitmap iconBitmap = null ; 
          
          if( iconResId > 0 ){
               
               //先试着加载资源图片再试着加载外部文件图片
               Resources resource = context.getResources();
               iconBitmap = BitmapFactory.decodeResource(resource, iconResId);
          
          }else if( !TextUtils.isEmpty(filePath) ){
               
               InputStream in = null ;
               
               try{
               
                    in = context.getAssets().open(filePath);
                    // Returning from inside the try still runs the finally block, which closes the
                    // asset stream.
                    return BitmapFactory.decodeStream(in);
               
               }catch(IOException e){ 
                    
                    File file = new File(filePath);
                    if( file.exists() ){
                         
                         return BitmapFactory.decodeFile(filePath);
                    
                    }else{
                         
                         //filepath does not exist
                         return BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_ic_base);
                    
                    }
                    
               }finally{
                    
                    if(in != null){
                         
                         try {
                              
                              in.close();
                         
                         } catch (IOException e) { }
                    
                    }
                    
               }
          
          
          }else{
               
               iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_ic_base);
          
          }
          
          return iconBitmap ;
     
     }
     
     public void setSortFactor( int f ){
          
          this.sortFactor = f ;
     
     }
     
     public void setStatCode( int code ){
          
          this.statCode = code ;
     
     }
     
     @Override
     public int compareTo(Object another) {
          
          return compareBySortFactor((BaseEffect)another);
     
     }
     
     public int getStatCode(){
     
          return statCode ;
     
     }
     
     public String getName(){
          
          return name ;
     
     }

}
