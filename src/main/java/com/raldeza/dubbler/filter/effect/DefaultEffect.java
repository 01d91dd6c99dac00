/*
 * Effect defined by short flags (stereo, denoise, RC and RLC filters, SoundTouch, AGC, reverb,
 * tone, music) and numeric parameters (tempo, pitch, tone, rate, reverb length and depth, music
 * path) that getters expose. getSpeedRatio is the only value derived from them; the rest pass
 * through unchanged. EffectManager builds these from XML attributes or from built-in base values.
 */
package com.raldeza.dubbler.filter.effect;

public class DefaultEffect extends BaseEffect{
     
     private short stereo = 0 ;
     private short denoise = 0 ;
     private short rcFilter = 0 ;
     private short rlcFilter = 0 ;
     private short musicFlag = 0 ;
     private short soundTouchFlag = 0 ;
     private short agcFlag = 0 ;
     private short reverbFlag = 0 ;
     private short toneFlag = 0 ;
     private short tempo = 0 ;
     private short pitch = 0 ;
     private float tone = 0 ;
     private short reverbLength = 0 ;
     private float reverbDepth = 0 ;
     private int rateValue = 0 ;
     /**
      * Stays empty unless the XML marks the effect's files as assets.
      */
     private String musicPath = "";
     private boolean isMusicAssetFile = false ;
     
     /**
      * 使用资源图标的构造方法
      */
     protected DefaultEffect(short stereo,  short denoise,  short rcFilter, 
               short rlcFilter,   short soundTouchFlag,   short agcFlag,  short reverbFlag, 
               short toneFlag,  short musicFlag,  int iconResId , String name , short tempo, 
               short pitch,  float tone,   int upRate,  short reverbLength,   float reverbDepth,  
               String musicPath,  boolean isMusicAssetFile   ){
          
          // In the parameter list, musicFlag comes after toneFlag and upRate after tone, so
          // callers must follow that order rather than the field order.
          super( iconResId , name );
          
          this.stereo = stereo ;
          this.denoise = denoise ;
          this.rcFilter = rcFilter ;
          this.rlcFilter = rlcFilter ;
          this.musicFlag = musicFlag ;
          this.tempo = tempo ;
          this.pitch = pitch ;
          this.tone = tone ;
          this.reverbLength = reverbLength ;
          this.reverbDepth = reverbDepth ;
          this.musicPath = musicPath ;
          this.isMusicAssetFile = isMusicAssetFile ;
          
          this.soundTouchFlag = soundTouchFlag ;
          this.agcFlag = agcFlag ;
          this.reverbFlag = reverbFlag;
          this.toneFlag = toneFlag ;
          this.rateValue = upRate ;
          
     }
     
     /**
      * Same assignments as the protected constructor, but the icon comes from a path, which
      * loadIcon tries as an asset and then as a file.
      */
     public DefaultEffect ( short stereoFlag, short denoiseFlag,  short rcFilterFlag,
               short rlcFilterFlag,  short soundTouchFlag,  short agcFlag,  short reverbFlag, 
               short toneFlag,  short musicFlag,  String iconFilePath,  
               String name, short tempo, short pitch, float tone,  int upRate, 
               short reverbLength,  float reverbDepth,  String musicPath, 
               boolean isMusicAssetFile  ){
          
          super(iconFilePath , name );
          
          this.stereo = stereoFlag ;
          this.denoise = denoiseFlag ;
          this.rcFilter = rcFilterFlag ;
          this.rlcFilter = rlcFilterFlag ;
          this.musicFlag = musicFlag ;
          this.tempo = tempo ;
          this.pitch = pitch ;
          this.tone = tone ;
          this.reverbLength = reverbLength ;
          this.reverbDepth = reverbDepth ;
          this.musicPath = musicPath ;
          this.isMusicAssetFile = isMusicAssetFile ;
          
          this.soundTouchFlag = soundTouchFlag ;
          this.agcFlag = agcFlag ;
          this.reverbFlag = reverbFlag;
          this.toneFlag = toneFlag ;
          this.rateValue = upRate ;
     
     }
     
     @Override
     public float getSpeedRatio() {
          
          // rateValue and tempo are percentages that speed playback up, and the ratio is the
          // inverse of their product; e.g. rate 100 and tempo 0 give a scale of 2 and a ratio of
          // 0.5, while tempo -50 gives 2.0. A rate of -100 makes the scale 0 and the ratio
          // infinite.
          float scale = ( rateValue / 100.0f + 1.0f ) * ( 1.0f + tempo / 100.0f ) ;
          return 1.0f / scale ;
     
     }
     
     public String getMusicPath(){
          
          return musicPath ;
     
     }
     
     public boolean isMusicAssetFile(){
          
          return isMusicAssetFile ;
     
     }
     
     public short getStereo() {
          
          return stereo;
     
     }

     public short getDenoise() {
          
          return denoise;
     
     }

     public short getRcFilter() {
          
          return rcFilter;
     
     }

     public short getRlcFilter() {
          
          return rlcFilter;
     
     }

     public short getMusicFlag() {
          
          return musicFlag;
     
     }
     
     public short getSoundTouchFlag(){
          
          return soundTouchFlag ;
     
     }
     
     public short getAgcFlag() {
          
          return agcFlag;
     
     }

     public short getReverbFlag() {
          
          return reverbFlag;
     
     }
     
     public short getToneFlag(){
          
          return toneFlag ;
     
     }
     
     public int getRateValue(){
          
          return this.rateValue ;
     
     }

     public short getTempo() {
          
          return tempo;
     
     }
     
     public short getPitch(){
          
          return pitch ;
     
     }
     
     public float getTone() {
          
          return tone;
     
     }


     public short getReverbLength() {
          
          return reverbLength;
     
     }

     public float getReverbDepth() {
          
          return reverbDepth;
     
     }
     
     @Override
     public String toString(){
          
          String s = "DefaultEffect [mStereoFlag=" + stereo + ", mDenoiseFlag="
                    + denoise + ", mRCFilterFlag=" + rcFilter
                    + ", mRLCFilterFlag=" + rlcFilter + ", mMusicFlag="
                    + musicFlag + ", mSoundTouchFlag="
                    + soundTouchFlag + ", mAGCFlag=" + agcFlag
                    + ", mReverbFlag=" + reverbFlag + ", mToneFlag=" + toneFlag
                    + ", mTempo=" + tempo + ", mPitch=" + pitch + ", mTone=" + tone
                    + ", mReverbLength=" + reverbLength + ", mReverbDepth="
                    + reverbDepth + ", mRateValue=" + rateValue + ", mMusicPath="
                    + musicPath + ", mIsMusicAssetFile=" + isMusicAssetFile
                    + "]";
          
          return s ;
     
     
     }

}
