/*
 * Process-wide registry of effects keyed by name, held in one eagerly created instance.
 * getInstance rebinds the application context on each call. loadEffects fills the table from an
 * XML resource through XmlParamReader and falls back to one base effect named by
 * filter_effect_base when the parser or its keys are missing. getEffect maps an empty name to that
 * base effect and creates it on demand; listEffects returns every effect sorted by sort factor.
 */
package com.raldeza.dubbler.filter.effect;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.XmlParamReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * 管理所有音效, 以效果名为键.
 */
public class EffectManager {

     private static EffectManager instance = new EffectManager();
     
     /**
      * Null until getInstance receives a non-null context; getDefaultName and addDefaultEffect
      * need it to be set.
      */
     private Context context = null;

     /**
      * Each put replaces any effect of the same name, so a later XML entry or base effect
      * overwrites an earlier one.
      */
     private volatile Hashtable<String, BaseEffect> effects = new Hashtable<String, BaseEffect>();

     private EffectManager() {
     }

     public static EffectManager getInstance(Context context){
          
          // A null context keeps the previous binding.
          instance.bindContext(context);
          return instance ;
     
     }
     
     private void bindContext( Context context ){
          
          if( context != null ){
               
               this.context = context.getApplicationContext();
          
          }
     
     }
     
     private void log(String s) {

     }

     /**
      * Only the RLC filter and tone flags are set, every numeric parameter is zero and the music
      * path is empty; the sort factor keeps its default of 0.
      */
     private void addDefaultEffect() {

          String defaultName = this.context.getString(R.string.filter_effect_base);

          BaseEffect basicEffect = 
                    new DefaultEffect(
                              (short) 0, //Stereo 
                              (short) 0, //Denoise
                              (short) 0, //RC filter
                              (short) 1, //RLC filter
                              (short) 0, //SoundTouch
                              (short) 0, //AGC
                              (short) 0, //Reverb
                              (short) 1, //Tone
                              (short) 0, //Music
                              R.drawable.filter_ic_base, defaultName,
                              (short) 0, (short) 0, 0.0f, 0, (short) 0, 0.0f, "", false);
          
          //stat code of the base effect
          basicEffect.setStatCode(0);
          effects.put(defaultName, basicEffect);

     }

     /**
      * An empty or null name returns the base effect, built here with the same values as
      * addDefaultEffect if it is absent. It returns null when no context is bound, and any other
      * name is a plain lookup that returns null if not found.
      */
     public BaseEffect getEffect( String name ){

          BaseEffect e = null;

          if (TextUtils.isEmpty(name)) {

               if (context != null) {

                    e = effects.get(context.getString(R.string.filter_effect_base));
                    if (e == null) {

                         name = context.getString(R.string.filter_effect_base);
                         e = new DefaultEffect((short) 0, //Stereo 
                                   (short) 0, //Denoise
                                   (short) 0, //RC filter
                                   (short) 1, //RLC filter
                                   (short) 0, //SoundTouch
                                   (short) 0, //AGC
                                   (short) 0, //Reverb
                                   (short) 1, //Tone
                                   (short) 0, //Music
                                   R.drawable.filter_ic_base, name, (short) 0, (short) 0, 0.0f, 0, (short) 0, 0.0f, "", false);

                         //stat code of the base effect
                         e.setStatCode(0);
                         effects.put(name, e);
                    }
               }

          } else {

               e = effects.get(name);

          }

          return e;
     }
     
     /**
      * @return NonNull
      */
     public String getDefaultName() {

          // Throws NullPointerException if no context has been bound yet.
          return context.getString(R.string.filter_effect_base);
     
     }
     
     /**
      * Every non-empty key becomes a DefaultEffect built from its attributes. A value that does
      * not parse as a number throws NumberFormatException and ends the load, leaving the effects
      * already added in the table.
      */
     public void loadEffects( XmlResourceParser xml ){

          if( xml != null ){
               
               XmlParamReader xmlParamReader = new XmlParamReader();
               xmlParamReader.load(xml);
               
               Set<String> effectNames = xmlParamReader.getKeys();
               if (effectNames != null) {

                    for (String name : effectNames) {

                         if (!TextUtils.isEmpty(name)) {

                              short stereoFlag = Short.parseShort(
                                        xmlParamReader.getValue(name, "stereo", 0));

                              short denoiseFlag = Short.parseShort(
                                        xmlParamReader.getValue(name, "denoise", 0));

                              short rcFilterFlag = Short.parseShort(
                                        xmlParamReader.getValue(name, "rc_filter", 0));

                              short rlcFilterFlag = Short.parseShort(
                                        xmlParamReader.getValue(name, "rlc_filter", 0));

                              short musicFlag = Short.parseShort(
                                        xmlParamReader.getValue(name, "music_flag", 0));

                              short soundTouchFlag = Short.parseShort(
                                        xmlParamReader.getValue(name, "soundtouch_flag", 0));

                              short agcFlag = Short.parseShort(
                                        xmlParamReader.getValue(name, "agc_flag", 0));

                              short reverbFlag = Short.parseShort(
                                        xmlParamReader.getValue(name, "reverb_flag", 0));
                              
                              short toneFlag = Short.parseShort(
                                        xmlParamReader.getValue(name, "tone_flag", 0));

                              String iconFilePath = xmlParamReader.getValue(name, "icon_file_path", 0);

                              boolean isAssetFilePath = Boolean.parseBoolean(
                                        xmlParamReader.getValue(name, "is_asset_file", 0));

                              String path = "";
                              
                              // file_path is read only for asset effects; otherwise the music path
                              // stays empty.
                              if (isAssetFilePath) {

                                   path = xmlParamReader.getValue(name, "file_path", 0);
                              
                              }

                              short tempo = Short.parseShort(
                                        xmlParamReader.getValue(name, "tempo", 0));
                              
                              short pitch = Short.parseShort(
                                        xmlParamReader.getValue(name, "pitch", 0));

                              float tone = Float.parseFloat(
                                        xmlParamReader.getValue(name, "tone", 0));

                              short reverbLength = Short.parseShort(
                                        xmlParamReader.getValue(name, "reverb_length", 0));

                              float reverbDepth = Float.parseFloat(
                                        xmlParamReader.getValue(name, "reverb_depth", 0));

                              // Parsed as a short and widened to the int upRate parameter.
                              short upRate = Short.parseShort(
                                        xmlParamReader.getValue(name, "rate_value", 0));
                              
                              int sortFactor = Integer.parseInt(
                                        xmlParamReader.getValue(name, "sort_factor", 0));
                              
                              int statCode = Integer.parseInt(
                                        xmlParamReader.getValue(name, "stat_filter_code", 0)); 
                              // Built with the path constructor, so the icon comes from
                              // icon_file_path rather than a resource id.
                              DefaultEffect effect = new DefaultEffect(stereoFlag, denoiseFlag, rcFilterFlag, rlcFilterFlag, soundTouchFlag, 
                                        agcFlag, reverbFlag, toneFlag, musicFlag, iconFilePath, name, tempo, pitch, tone, upRate,
                                        reverbLength, reverbDepth, path, isAssetFilePath);
                              effect.setStatCode(statCode);
                              effect.setSortFactor(sortFactor);
                              effects.put(name, effect);
                         }
                    }

                    xmlParamReader.release();
          
                    log("[load default effects from xml]");
               
               } else {
                    
                    // Reached only when getKeys returns null; an empty key set adds nothing and
                    // does not add the base effect.
                    log("[initDefaultEffects]==> Reason: The XML Table Initializing Error");
                    addDefaultEffect();
               
               }
          
          }else{
               
               log("[initDefaultEffects]==> Reason: The XML Parser is NULL");
               addDefaultEffect();
          
          }
     
     }
	
	public List<BaseEffect> listEffects(){
	     
	     // Copied into a new list, so callers can change it without changing the table.
	     Collection<BaseEffect> c = effects.values() ;
          List<BaseEffect> list = new ArrayList<BaseEffect>();
          if( c != null ){
               
               for (BaseEffect e : c) {
                    
                    list.add(e);
               
               }
          
          }
          
          // Sorts ascending by sortFactor through compareTo; effects with equal factors keep the
          // table's iteration order, which Hashtable does not define.
          Collections.sort(list);
          return list;
	
	}
}
