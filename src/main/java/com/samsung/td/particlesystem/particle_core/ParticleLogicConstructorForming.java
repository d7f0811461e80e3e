/*
 * Scatters particles, bursts them outward, and gathers them into shapes traced from the opaque
 * pixels of bitmaps. The constructor turns each bitmap into a FormingMap of pixel positions.
 * setParticlePropertyByMode then places and configures a new or reused ParticlePropertyForming
 * according to its particle mode: position, color and size targets, lifetime, and an origin and
 * destination pair. Each step, onUpdateEachParticles maps the particle's lifetime to fade, color,
 * size and position. onDrawParticle then draws the projected particle. Mode changes go through
 * setParticleModeToAllParticles, which can reinitialize every particle at once, and all of these
 * methods share the scratch vector mVec3Pool1.
 */
package com.samsung.td.particlesystem.particle_core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.samsung.td.math_lib.interpolater.EasingSineFunc;
import com.samsung.td.math_lib.interpolater.IEasing;
import com.samsung.td.math_lib.math.MathUtils;
import com.samsung.td.math_lib.math.VECTOR3;
import com.samsung.td.particlesystem.GL.ParticleDrawer;
import com.samsung.td.particlesystem.particle_core.core_base.ParticleEmitterBase;
import com.samsung.td.particlesystem.particle_core.core_base.ParticleLogicConstructorBase;
import com.samsung.td.particlesystem.particle_core.core_base.ParticlePropertyBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Two kinds of mode are kept apart here: the particle mode (1 to 6) chooses the setup and motion
 * logic in this class, while the cycle mode handed to the base class is derived from it by
 * getParticleCycleModeFromAnimMode.
 */
public class ParticleLogicConstructorForming extends ParticleLogicConstructorBase {

	/**
	 * Mode given to particles created from scratch; 1 selects spreading, and
	 * setDefaultParticleMode changes it.
	 */
	int mDefaultParticleMode = 1;

	protected float mParticleSizeMinimum;
	protected float mParticleSizeMaximum;
	/**
	 * Outer radius for the random starting positions of modes 1 and 3.
	 */
	float mEmiterRadial;

	IEasing.EEasing mFormingEasingGraph;
	IEasing mFormingEasingFunction;

	IEasing.EEasing mExplosionEasingGraph;
	IEasing mExplosionEasingFunction;

    /**
     * Keys are the indexes of the bitmaps passed to the constructor, so valid keys run from 0 to
     * the array length minus 1.
     */
    HashMap<Integer, FormingMap> mFormingMapArray = new HashMap<Integer, FormingMap>();

    protected Random mRand;

    /**
     * Key into mFormingMapArray used whenever a particle enters mode 4, 5 or 6; a key with no map
     * makes get return null.
     */
    int mCurrentFormingIndex;
	/**
	 * Multiplies every random particle size; with the defaults 100 to 200 and 1.2, sizes fall
	 * between 120 and 240.
	 */
	protected float mExtraParticleScale;

    protected float mFormingShapeScale;

    /**
     * Width of the capture window in the 0 to 1 range; half of it is applied on each side of
     * mCaptureLifeTime in mode 5.
     */
    protected float mCaptureTimeLengh;
    protected float mCaptureLifeTime;

    /**
     * When true, a particle's forming element is taken out of its map's list by
     * removeUsdedFormingElement.
     */
    boolean mOptimazedFindingFormingMapMode;

    /**
     * Maximum random offset, per axis, between a new forming particle's start point and its shape
     * point.
     */
    protected float mRandomDistanceForFormingOriginPos;
    protected float mFormingDurationSecond;
    /**
     * Each of these arrays holds a [minimum, maximum] pair that is handed to getRangedVal.
     */
    protected float mParticleSpreadingDurationSecond[];
    protected float mParticleExplosionDurationSecond[];

    protected float mParticleExplosionSpeed[];
    protected float mParticleSpreadingSpeed[];
    protected float mParticleDeclation[];
    protected float mExplosionRadial[];

    /**
     * Shared scratch vector; setup and update both overwrite it, so nothing stored in it survives
     * from one call to the next.
     */
    protected VECTOR3 mVec3Pool1;

    /**
     * When true, forming particles take their RGB from the map pixel, while alpha still comes from
     * the palette.
     */
    boolean mIsReferingColorFromMapimage;
    boolean mIsUsingAlphaAsDelaying;
    /**
     * Left at the Java default of 0 by the constructor, so alpha-based delaying adds nothing until
     * setFormingTimeDiffScale is called.
     */
    protected float mFormingTimeDiffScale;

    /**
     * Particle modes
     * 1. spreading
     * 2. explosion by speed (then set up like mode 3)
     * 3. explosion toward a destination
     * 4. forming - moving to the shape
     * 5. capturing the formed shape
     * 6. moving toward the shape
     */

    public class FormingMap{
    	/**
    	 * One opaque pixel: its full ARGB value, its position in shape units centred on the
    	 * bitmap, and the map that owns it so removal can find the right list.
    	 */
    	public class FormingElement{
    		public int values;
    		public float x;
    		public float y;
    		public FormingMap formingMap;
    	};
    	
    	
    	/**
    	 * Holds only pixels whose alpha is above 0, in row-major order.
    	 */
    	ArrayList<FormingElement>mFormingElementArray = new ArrayList<FormingElement>();
    	
    	FormingMap(Bitmap originBm, float size)
    	{
    		 setFormingMapFromBitmap(originBm, size);
    	}
    	
    	/**
    	 * Maps pixel columns to a shape of width size, with height scaled by the same pitch. For
    	 * example, a 100x100 bitmap with size 1 gives a pitch of 0.01, so column 0 maps to x =
    	 * -0.5 and column 99 to x = 0.49.
    	 */
    	void setFormingMapFromBitmap(Bitmap originBm, float size)
    	{
    		 int width,height;
 			width = originBm.getWidth();
 			height = originBm.getHeight();

 			float half_width = (float)(width)*0.5f;
 			float half_height = (float)(height)*0.5f;

 			float pitch = size/(float)(width);

 			int[] colors =new int[width*height];
 			// Reads all pixels into one int array with a stride of width, so pixel (row i, column
 			// ii) sits at i*width+ii.
 			originBm.getPixels(colors, 0, width, 0, 0, width, height);

 			int offset;
 			for(int i=0;i<height;++i)
 			{	
 				offset = i*width;
 				for(int ii=0;ii<width;++ii)
 				{
                    // Fully transparent pixels are skipped, so they never become shape points.
                    char a1 = (char)(Color.alpha(colors[ii+offset]));
                   if(a1>0)
                    {
                        FormingElement e = new FormingElement();
                        e.values = colors[ii+offset];
 						e.x = (ii-half_width)*pitch;
 						// Negated so that the top rows of the image land at positive y.
 						e.y = -(i-half_height)*pitch;
                        e.formingMap =this;
                        mFormingElementArray.add(e);
                    }	
 			   }	
 			}
    	}
    	
    	public ArrayList<FormingElement> getFormingElementArray(){
    		return mFormingElementArray;
    	}

        /**
         * Picks uniformly among the remaining elements using the outer mRand, and returns null
         * when the map holds no elements.
         */
        public   ParticleLogicConstructorForming.FormingMap.FormingElement    getRandomFormingElement() {
            
    		FormingElement retVal = null;
    		if(mFormingElementArray.size()>0)
    			retVal = mFormingElementArray.get(Math.abs(mRand.nextInt(mFormingElementArray.size())));
    		else if(mOptimazedFindingFormingMapMode)
    		{
    		}
    		return retVal;
    	}
    };

    /**
     * Per-particle state: start and end color and size, the current values that
     * onUpdateEachParticles writes, the particle mode, the forming element, and the origin and
     * destination for interpolated motion.
     */
    public class ParticlePropertyForming extends ParticlePropertyBase {
    	
    	int mColorStart;
    	int mColorEnd;
    	
	    float mSizeStart;
	    float mSizeEnd;	 
	    
	    int mCurrentColor;
	    float mCurrentSize;
	    
	    char mParticleMode;
	    
        FormingMap.FormingElement mUsingFormingElement = null;
        
        VECTOR3 mPosFormingDestination = new VECTOR3();
        VECTOR3 mPosFormingOrigin = new VECTOR3();
        
        public ParticlePropertyForming(ParticleLogicConstructorBase engine) {
			super(engine);
		}
        
		/**
		 * Returns true for any non-null element and false for null; the element lists are only
		 * changed in optimized mode, where the previous element is removed and this one is
		 * appended to its own map's list.
		 */
		public boolean setFormingMap(FormingMap.FormingElement e){
            
        	if(e!=null){
	        	//폼메이션 맵을 미리 비우고 가져온다.	
	            if(mOptimazedFindingFormingMapMode)
	            {
		            removeUsdedFormingElement();
		            mUsingFormingElement = e;
                    mUsingFormingElement.formingMap.mFormingElementArray.add(mUsingFormingElement);
	            }
	            return true;
        	}
        	
            return false;
        }
		
        public VECTOR3 getPosFormingDestinationRef(){return mPosFormingDestination;}
        public VECTOR3 getPosFormingOgriginRef(){return mPosFormingOrigin;}
        

		/**
		 * Only in optimized mode, and only when an element is held, removes it from its map's list
		 * and clears the reference; it returns true just in that case.
		 */
		public boolean removeUsdedFormingElement(){
        	
        	if(mOptimazedFindingFormingMapMode)
        	{
	        	if(mUsingFormingElement!=null)
	        	{
	        		mUsingFormingElement.formingMap.getFormingElementArray().remove(mUsingFormingElement);
	        		mUsingFormingElement = null;
	        		return true;
	        	}
        	}
        	return false;
        }
        
        /**
         * Resets the current size to the start size, so the size shown before the next update is
         * the start value.
         */
        public ParticlePropertyForming setSize(float startSize, float endSize) 
        {
            mSizeStart = startSize;
            mSizeEnd  = endSize;
            mCurrentSize = mSizeStart;
            return this;
        }

        public ParticlePropertyForming setSize(float size) 
        {
            setSize(size,size);
            return this;
        }
        
        /**
         * Also resets the current color to the start color.
         */
        public ParticlePropertyForming setColor(int startColor, int endColor) 
        {
            mColorStart = startColor;
            mColorEnd   = endColor;
        	mCurrentColor = startColor;
            return this;
        }

        public ParticlePropertyForming setColor(int color) 
        {
            setColor(color,color);
            return this;
        }
        
        /**
         * Stored as a char; the logic in this class only reacts to the values 1 to 6.
         */
        public ParticlePropertyForming setParticleMode(int particleMode) 
        {
        	mParticleMode = (char)particleMode;
            return this;
        }

        public ParticlePropertyForming setDeacceleration(float deClation) 
        {
        	return this;
        }
        
        
        public char getParticleMode()
        {
            return mParticleMode;
        }
        
        public float getCurrentSize() { return  mCurrentSize; }
        public int getCurrentColor() { return mCurrentColor; }
        public FormingMap.FormingElement getUsingFormingMap() { return mUsingFormingElement; }

        /**
         * Releases the forming element once base cleanup has run.
         */
        @Override
        public ParticlePropertyForming onRemoveParticle() {

            super.onRemoveParticle();
            removeUsdedFormingElement();
            return this;
        }
    }
    
    
    /**
     * Builds one FormingMap per bitmap, then sets defaults; mRand is created after the maps, which
     * is fine because the maps only use it when a random element is requested.
     */
    public ParticleLogicConstructorForming(Bitmap[] imageFormingMapArray)
    {
    	  for(int i=0; i<imageFormingMapArray.length;++i)
    	  {
    		  // A size of 1.0 makes each shape one unit wide before mFormingShapeScale is applied.
    		  FormingMap m = new FormingMap(imageFormingMapArray[i],1.0f);
    		  mFormingMapArray.put(i, m);
    	  }
    	  
    	  
    	  setParticleGenSize(100,200);
    	  setEmiterRadial(5);
    	  mRand = new Random();
    	  mCurrentFormingIndex=0;
    	  mExtraParticleScale = 1.2f;
          mFormingShapeScale = 1.0f;
    	  
          mCaptureTimeLengh = 1.0f;
          mCaptureLifeTime = 0.5f;
          
          mOptimazedFindingFormingMapMode = false;
          
          mRandomDistanceForFormingOriginPos = 0.0f;
          
          mFormingDurationSecond = 1;
          
          // Default ranges in seconds for durations, and in units per update for speeds.
          mParticleSpreadingDurationSecond = new float[]{2.0f,2.8f};
          mParticleExplosionDurationSecond = new float[]{0.5f,0.8f};
          mParticleExplosionSpeed = new float[]{0.01f,0.017f};
          mParticleSpreadingSpeed = new float[]{0.004f,0.006f};
          mParticleDeclation = new float[]{0.004f,0.005f};
          mExplosionRadial = new float[]{4,5};
          
          setFromingEasing(EasingSineFunc.getInstance(), IEasing.EEasing.Out);
    	  setExplosionEasing(EasingSineFunc.getInstance(), IEasing.EEasing.InOut);
    	  
	      // Entries are in [r, g, b, a] order, because they are read as Color.argb(set[3], set[0],
	      // set[1], set[2]); the second entry has alpha 0.
	      int[][] colorSet = 
	      {
	    		   {255,255,255,255}
                   ,{255,0,0,0}
	   };
		  
		setColorArray(colorSet);
		


	      mVec3Pool1 = new VECTOR3();
	      new VECTOR3();
	      new VECTOR3();
	      
	      // Only particles already in the base list with a non-zero cycle mode are switched;
	      // nothing is reinitialized here.
	      setParticleModeToAllParticles(1,false);
	      
    }
    
    public ParticleLogicConstructorForming setFromingEasing(IEasing easingFunc , IEasing.EEasing easingGraph)
    {
    	mFormingEasingFunction = easingFunc;
    	mFormingEasingGraph = easingGraph;
    	return this;
    }
    
    public ParticleLogicConstructorForming setExplosionEasing(IEasing easingFunc , IEasing.EEasing easingGraph)
    {
    	mExplosionEasingFunction = easingFunc;
    	mExplosionEasingGraph = easingGraph;
    	return this;
    }
    
    
    
    
    public ParticleLogicConstructorForming setParticleGenSize(float size_min, float size_max)
    {
    	mParticleSizeMinimum = size_min;
    	mParticleSizeMaximum = size_max;
    	return this;
    }
    
    public HashMap<Integer, FormingMap> getFormingMapArray()
    {
    	return mFormingMapArray;
    }

    @Override
    public ParticlePropertyBase setNewPropertyToParticle(ParticlePropertyBase particle) {

        if(particle==null)
        {
            particle = setParticlePropertyByMode((ParticlePropertyForming)particle);
            // A new particle starts with lifetime -1, so this first update gives it alpha 0.
            onUpdateEachParticles(particle);
        }
        else
        {
            if(particle.getParticleCycleMode()!=0)
            {
                particle = setParticlePropertyByMode((ParticlePropertyForming)particle);
            }
        }

        return particle;
    }

    /**
     * Despite its name, isCreatedParticle is true when an existing particle is passed in for
     * reinitialization. Reused particles keep their position and blend from their current color
     * and size, while new particles are placed afresh.
     */
    ParticlePropertyForming setParticlePropertyByMode(ParticlePropertyForming e){

        MathUtils mathUtils = MathUtils.getInstance();
        // A fresh random palette index is drawn for every call, even for reused particles.
        int color_index = mathUtils.getRangedVal(0, mParticleColorSet.length - 1);

        VECTOR3 Vec;

        ParticlePropertyForming particle = null;
        boolean isCreatedParticle = false;

        if(e!=null)
        {
            particle=e;
            isCreatedParticle =true;
        }
        else {
            particle = new ParticlePropertyForming(this);
            particle.setParticleMode((char)mDefaultParticleMode);
        }

        // Only new particles store the index; reused ones keep their old mParticleColorIndex,
        // which onDrawParticle uses, while their color target comes from the new index.
        if(isCreatedParticle==false)
            particle.mParticleColorIndex = (char)color_index;


        switch(particle.getParticleMode())
        {
            case 1 :
            {
                float sizeVal = mathUtils.getRangedVal(mParticleSizeMinimum, mParticleSizeMaximum)*mExtraParticleScale;

                int color = Color.argb(mParticleColorSet[color_index][3], mParticleColorSet[color_index][0], mParticleColorSet[color_index][1], mParticleColorSet[color_index][2]);

                Vec = particle.getPositionRef();
                float redial = mEmiterRadial;

                // Normalizing a random cube sample and scaling it places the particle in a shell
                // between radius 0.3 and mEmiterRadial.
                Vec.setValue( mathUtils.getRangedVal(-1,1),  mathUtils.getRangedVal(-1,1), mathUtils.getRangedVal(-1,1));
                Vec.Normalize();
                Vec.multiple(mathUtils.getRangedVal(0.3f, redial));
                Vec.addition(0, 0, 0);

                if(isCreatedParticle)
                {
                    // Reused particles fade from their present color to the new one over their
                    // life instead of jumping.
                    particle.setColor(particle.getCurrentColor(), color);
                    particle.setSize(sizeVal);
                }
                else
                {
                    particle.setColor(color);
                    particle.setSize(sizeVal);
                }

                particle.setLifeTimeSpeedByDuration(mathUtils.getRangedVal(mParticleSpreadingDurationSecond[0], mParticleSpreadingDurationSecond[1]));
                particle.setSpeed(mathUtils.getRangedVal(mParticleSpreadingSpeed[0], mParticleSpreadingSpeed[1]));

                // Mode 1 maps to cycle mode 3.
                particle.setParticleCycleMode(getParticleCycleModeFromAnimMode(1));

                // The direction is not normalized, so its length ranges up to about 1.73, and the
                // step size varies between particles.
                particle.getDirectionRef().setValue( mathUtils.getRangedVal(-1,1),  mathUtils.getRangedVal(-1,1), mathUtils.getRangedVal(-1,1));
            }
            break;

            // Also covers mode 2. The case 3 block that follows recomputes color, size, placement,
            // destination, cycle mode and lifetime speed, so only the speed and direction set here
            // survive.
            default : {
                float sizeVal = mathUtils.getRangedVal(mParticleSizeMinimum, mParticleSizeMaximum)*mExtraParticleScale;
                int color = Color.argb(mParticleColorSet[color_index][3], mParticleColorSet[color_index][0], mParticleColorSet[color_index][1], mParticleColorSet[color_index][2]);

                Vec = particle.getPositionRef();

                if (isCreatedParticle) {
                    particle.setColor(particle.getCurrentColor(), color);
                    particle.setSize(particle.getCurrentSize(), sizeVal);
                } else {
                    MathUtils tM = MathUtils.getInstance();
                    // For new particles, the start radius is between 0.8 and 1.0 times a random
                    // value from mExplosionRadial.
                    float batchRadial =  tM.getRangedVal(mExplosionRadial[0],mExplosionRadial[1]);

                    Vec.setValue(mathUtils.getRangedVal(-1, 1), mathUtils.getRangedVal(-1, 1), mathUtils.getRangedVal(-1, 1));
                    Vec.Normalize();
                    Vec.multiple( mathUtils.getRangedVal(batchRadial*0.8f, batchRadial));
                    Vec.addition(0, 0, 0);
                    particle.setColor(color);
                    particle.setSize(sizeVal);
                }

                particle.setDeacceleration(mathUtils.getRangedVal(mParticleDeclation[0], mParticleDeclation[1]));
                particle.setLifeTimeSpeedByDuration(mathUtils.getRangedVal(mParticleExplosionDurationSecond[0], mParticleExplosionDurationSecond[1]));
                particle.setSpeed(mathUtils.getRangedVal(mParticleExplosionSpeed[0], mParticleExplosionSpeed[1]));

                particle.setParticleCycleMode(getParticleCycleModeFromAnimMode(2));
                particle.getDirectionRef().setValue(mathUtils.getRangedVal(-1,1),mathUtils.getRangedVal(-1,1),mathUtils.getRangedVal(-1,1));
            }
            // falls through to mode 3

            case 3 :
            {
                float sizeVal = mathUtils.getRangedVal(mParticleSizeMinimum, mParticleSizeMaximum)*mExtraParticleScale;

                int color = Color.argb(mParticleColorSet[color_index][3], mParticleColorSet[color_index][0], mParticleColorSet[color_index][1], mParticleColorSet[color_index][2]);

                //위치를 구한다.
                Vec = particle.getPositionRef();

                // Reused particles explode from wherever they currently are.
                if(isCreatedParticle) {
                    particle.setColor(particle.getCurrentColor(), color);
                    particle.setSize(particle.getCurrentSize(), sizeVal);
                }
                else {
                    float redial = mEmiterRadial;

                    // This overwrites the placement from the mode 2 block for new particles, using
                    // mEmiterRadial instead.
                    Vec.setValue(mathUtils.getRangedVal(-1,1), mathUtils.getRangedVal(-1,1), mathUtils.getRangedVal(-1,1));
                    Vec.Normalize();
                    Vec.multiple(mathUtils.getRangedVal(redial*0.8f, redial));
                    Vec.addition(0,0,0);
                    particle.setColor(color);
                    particle.setSize(sizeVal);
                }

                //이동점을 구한다.

                Vec = mVec3Pool1;
                // The destination lies batchRadial further out along the particle's own radial
                // direction. For example, a position of (3,0,4) with a batchRadial of 4.5 gives a
                // destination of (5.7,0,7.6).
                Vec.setValue(particle.getPositionRef());
                Vec.Normalize();
                MathUtils tM = MathUtils.getInstance();
                float batchRadial =  tM.getRangedVal(mExplosionRadial[0],mExplosionRadial[1]);

                VECTOR3 Vec2 = particle.getPosFormingDestinationRef();

                Vec2.setValue(particle.getPositionRef().x + Vec.x*batchRadial ,particle.getPositionRef().y + Vec.y*batchRadial ,particle.getPositionRef().z + Vec.z*batchRadial);
                // The origin is the start point that update interpolates from toward the
                // destination.
                particle.getPosFormingOgriginRef().copy(particle.getPositionRef());
                particle.setParticleCycleMode(getParticleCycleModeFromAnimMode(2));

                particle.setLifeTimeSpeedByDuration(mathUtils.getRangedVal(mParticleExplosionDurationSecond[0], mParticleExplosionDurationSecond[1]));
            }
            break;

            case 4 :
            case 5 :
            case 6 :
            {

                // Requires that mCurrentFormingIndex names a map and that the map has at least one
                // opaque pixel; otherwise element is null here.
                FormingMap.FormingElement element = mFormingMapArray.get(mCurrentFormingIndex).getRandomFormingElement();
                particle.mUsingFormingElement = element;

                // Alpha always comes from the palette entry; only RGB may come from the image.
                int color = mParticleColorSet[color_index][3];
                if(mIsReferingColorFromMapimage)
                    color = Color.argb(color, Color.red(element.values),Color.green(element.values),Color.blue(element.values));
                else
                    color = Color.argb(color, mParticleColorSet[color_index][0],mParticleColorSet[color_index][1],mParticleColorSet[color_index][2]);


                float sizeVal = mathUtils.getRangedVal(mParticleSizeMinimum, mParticleSizeMaximum)*mExtraParticleScale;


                Vec = particle.getPositionRef();

                if(isCreatedParticle)
                {
                    particle.setColor(particle.getCurrentColor(),color);
                    particle.setSize(particle.getCurrentSize(),sizeVal);

                }
                else
                {
                    // New particles start at their shape point plus random jitter. The z jitter
                    // lifts them off the z = 0 plane, on which every destination lies.
                    Vec.setValue(element.x*mFormingShapeScale+ mathUtils.getRangedVal(-1,1)*mRandomDistanceForFormingOriginPos,
                            element.y*mFormingShapeScale + mathUtils.getRangedVal(-1,1)*mRandomDistanceForFormingOriginPos,
                            mathUtils.getRangedVal(-1,1)*mRandomDistanceForFormingOriginPos);

                    particle.setColor(color);
                    particle.setSize(sizeVal);
                    particle.setSpeed(0);
                }

                particle.setParticleCycleMode(getParticleCycleModeFromAnimMode(4));
                // mUsingFormingElement was already set above, so in optimized mode this call
                // removes that same element from its list and then appends it again.
                particle.setFormingMap(element);
                particle.getPosFormingDestinationRef().setValue(element.x*mFormingShapeScale,element.y*mFormingShapeScale,0);
                // Vec is still the position reference, so the origin is the particle's current
                // position, or its jittered start for a new particle.
                particle.getPosFormingOgriginRef().copy(Vec);


                switch(particle.getParticleMode())
                {
                    case 4:
                    {
                        // Mode 4 runs its lifetime over mFormingDurationSecond.
                        particle.setLifeTimeSpeedByDuration(mFormingDurationSecond);
                    }
                    break;

                    // head straight for the forming destination
                    case 6 :
                    {
                        // Mode 6 aims straight at the destination with a speed of 1% of the
                        // distance. For example, a position of (3,4,0) and a destination at the
                        // origin give direction (-0.6,-0.8,0) and speed 0.05.
                        Vec = mVec3Pool1;
                        Vec.copy(particle.getPosFormingDestinationRef());
                        Vec.subtraction(particle.getPositionRef());
                        float length = Vec.Length();
                        Vec.multiple(1/length);
                        particle.getDirectionRef().setValue(Vec);
                        particle.setSpeed(length * 0.01f);
                    }
                    break;
                }

            }
            break;
        }


        // The starting lifetime selects the phase used in onUpdateEachParticles. Mode 5 starts at
        // 1, reused particles start at 0 (no fade-in), and new particles start at -1 (full
        // fade-in).
        switch(particle.getParticleMode())
        {
            case 5 :
            {
                particle.setLifeTime(1);
            }
            break;

            default:
            {
                //새로이 다시 생성된 파디클이 아닐 경우 에자동 초기화 변수를 지정해준다.
                if(isCreatedParticle)
                {
                    particle.setLifeTime(0);
                }
                else
                {
                    particle.setLifeTime(-1);
                }
            }
            break;
        }

        return particle;
    }

    @Override
    public void onExpiredParticlesLife(ParticlePropertyBase particle) {

    }

    @Override
    public void onPreUpdateEachParticles(ParticlePropertyBase particle) {

        ParticlePropertyForming pp = (ParticlePropertyForming)particle;

        if(pp.getUsingFormingMap() != null)
        {
            FormingMap.FormingElement e = pp.getUsingFormingMap();

            if(mIsUsingAlphaAsDelaying && isParticleFormingMode(pp))
            {
                float diff = getFormingTimeDiffScale();
                float alpha = (((float)Color.alpha(e.values)) * (1.0f/255.0f)) * 1;
                float aging = particle.getAgingSpeed() * (alpha * diff);
                particle.addLifeTime(aging);
            }
        }
    }

    /**
     * Modes 4, 5 and 6 are the forming modes, the ones tied to a shape element.
     */
    boolean isParticleFormingMode(ParticlePropertyForming particle) {

        switch (particle.getParticleMode()) {
            case 4:
            case 5:
            case 6:
                return true;

            default:
                break;
        }

        return false;
    }


    @Override
    public void onUpdateEachParticles(ParticlePropertyBase particle) {

    	ParticlePropertyForming pp = (ParticlePropertyForming)particle;
        float life_time = pp.getLifeTime();
        // The lifetime covers three clamped phases: from -1 to 0 it fades in (lifeNew goes from 0
        // to 1), from 0 to 1 color and size blend from start to end (lifeOld), and from 1 to 2 it
        // fades out and the size ease applies (lifeNew2).
        float lifeNew = Math.max(Math.min(life_time+1, 1),0);
        float lifeOld =  Math.max(Math.min(life_time, 1),0);
        float lifeNew2 =  Math.max(Math.min(life_time-1, 1),0);

        int color = MathUtils.lerpColor(lifeOld,  pp.mColorStart,  pp.mColorEnd);
        float sizeSrc = MathUtils.lerp(lifeOld,pp.mSizeStart,pp.mSizeEnd);

        //Alpha value
        float alpha = ((float)Color.alpha(color) * 0.00393f * lifeNew * (1-lifeNew2));
        // lifeNew2 stays at 0 until the lifetime passes 1, so the size factor is constant before
        // that.
        sizeSrc = sizeSrc* EasingSineFunc.getInstance().easeOut(lifeNew2,1.0f,-0.5f,1);

        // Update the current color's alpha:
        pp.mCurrentColor = Color.argb((int)(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
        pp.mCurrentSize = sizeSrc;

        // Modes 1 and 2 move by velocity. Modes 3 and 6 fall to the default branch and are
        // interpolated from origin to destination, so mode 6's direction and speed are not used
        // here.
        switch(pp.getParticleMode()) {

            case 1:
            case 2:
            {

                mVec3Pool1.copy(pp.getDirectionRef());
                mVec3Pool1.multiple(pp.getSpeed());
                pp.getPositionRef().addition(mVec3Pool1);

            }
            break;

            default: {
                // The explosion progress reaches 1 at lifetime 2, because the lifetime is halved
                // and clamped.
                float expTime = mExplosionEasingFunction.ease(Math.min(life_time*0.5f,1),0.0f,1.0f,1,mExplosionEasingGraph);
                mVec3Pool1.copy(pp.getPosFormingOgriginRef());
                mVec3Pool1.interpolation(pp.getPosFormingDestinationRef(), expTime);

				Log.i("ParticleLibrary", "Explosion Interpolation Val = " + expTime);

                pp.setPosition(mVec3Pool1);
            }
            break;

           // Capture mode shows only the pixels whose darkness (1 - alpha) lies inside the window,
           // and hides the rest.
           case 5 : {
               // Now Alpha Value Update For Making Forming Capture Mode.
               float helfCaptureLength = mCaptureTimeLengh*0.5f;
               float captureAlpha = ((float)Color.alpha(pp.getUsingFormingMap().values) * (1.0f/255.0f) * 1) ;
               float brightnessValue = (1- captureAlpha) ;

               float cMinLT =  Math.max(mCaptureLifeTime-helfCaptureLength,0.0f);
               float cMaxLT =  Math.min(mCaptureLifeTime+helfCaptureLength,1.0f);
               // For example, after setCapturingFormedShapeMode(0.3, 0.2) the window is [0.2,
               // 0.4]. A pixel with alpha 179 gives 0.298 and is shown; alpha 255 gives 0 and is
               // hidden. With the defaults (0.5, 1.0) the window is [0, 1], so all pixels show.
               float captureActiverf =  (brightnessValue >= cMinLT ) ? (brightnessValue <= cMaxLT) ? 1.0f :0.0f : 0.0f;
               // Replacing lifeOld lets the mode 4 code below snap visible capture particles to
               // their destination.
               lifeOld = captureActiverf;

               pp.mCurrentColor = Color.argb((int)(captureActiverf * 255), Color.red(color), Color.green(color), Color.blue(color));

           }
           // falls through to mode 4
           case 4:
            {
                // Once lifeOld reaches 1, the particle sits exactly on its shape point.
                if(lifeOld >= 1)
                {
                    pp.setPosition(pp.getPosFormingDestinationRef());
                }
                else
                {
                    // Forming progress runs from lifetime -1 to 1, so a new particle needs two
                    // lifetime units to arrive.
                    float formingTime = mFormingEasingFunction.ease( Math.min((life_time+1)*0.5f,1),0.0f,1.0f,1,mFormingEasingGraph);
                    mVec3Pool1.copy(pp.getPosFormingOgriginRef());
                    mVec3Pool1.interpolation(pp.getPosFormingDestinationRef(), formingTime);
                    pp.setPosition(mVec3Pool1);
                }
            }
            break;
        }

    }



    @Override
    public void onDrawParticle(Canvas canvas,Paint paint , ParticleDrawer drawer, ParticleEmitterBase emiter, ParticlePropertyBase particle) {
    	
	    ParticlePropertyForming prop = (ParticlePropertyForming)particle;
	    
    	VECTOR3 v = prop.getTransformedPositionRef();
    	  
    	  // Particles with z below 0.2 are dimmed; for example, z = 0.1 gives a factor of 0.9.
    	  float cAlpha = Math.min(0.8f+(v.z),1);

          // For example, current alpha 200 with emitter alpha 0.5 and z = 0.1 gives 90.
          float alpha = (Color.alpha(prop.mCurrentColor) * emiter.getAlpha())* cAlpha;
		  int color = Color.argb((int)alpha, Color.red(prop.mCurrentColor), Color.green(prop.mCurrentColor), Color.blue(prop.mCurrentColor));

          //크기를 가져온다.
          float cSizeScale = prop.mCurrentSize;

    	  // Setting the color also sets this paint's alpha, which is then copied onto the preset
    	  // paint below.
    	  paint.setColor(color);

    	    if( v.z>=0)
    	    {
    	    	// Screen size grows with z; for example, size 150 at z = 0.1 gives 1.05.
    	    	float sw = cSizeScale*v.z*(0.07f);

                switch(prop.getParticleMode())
				{
                    case 3:
					case 4:
					case 5:
					{
						if(alpha>0)
                    	{
                            Paint pnt = mColorPntPresetArray[(int)prop.mParticleColorIndex];
                            pnt.setAlpha(paint.getAlpha());
                            drawer.drawBitmapBasedParticle(canvas,pnt,v,sw);
						}
					}
					break;

					default :
					{
						if(alpha>0)
                        {
                            Paint pnt = mColorPntPresetArray[(int)prop.mParticleColorIndex];
                            pnt.setAlpha(paint.getAlpha());
                            drawer.drawBitmapBasedParticle(canvas,pnt,v,sw);
						}
					}
                }
    	    }

    }
    
    /**
     * Affects only particles set up afterwards in modes 4 to 6; formingIndex must be a key of
     * mFormingMapArray.
     */
    public ParticleLogicConstructorForming setCurrentFormingIndex(int formingIndex,float formingSizeScale, boolean ColorReferingFromMapImage, boolean isUsingAlphaAsDelaying){
    	
    	mIsReferingColorFromMapimage = ColorReferingFromMapImage;
        mIsUsingAlphaAsDelaying = isUsingAlphaAsDelaying;

    	
    	mCurrentFormingIndex = formingIndex;
        mFormingShapeScale = formingSizeScale;
        
        
    	return this;
    }

    /**
     * Particles whose cycle mode is 0, or whose mode already matches, are skipped, even when an
     * immediate update is requested. Otherwise the new cycle mode is non-zero, so
     * setNewPropertyToParticle will reinitialize the particle.
     */
    public ParticleLogicConstructorForming setParticleModeToAllParticles(int particleMode, boolean isUpdateParticleImmediately)
    {
		ArrayList<ParticlePropertyForming> particlePropForming = (ArrayList<ParticlePropertyForming>)(ArrayList) getParticlesArray();

        for(ParticlePropertyForming prop : particlePropForming)
		{
            if(prop.getParticleCycleMode()!=0 && prop.getParticleMode() != particleMode) {
                prop.setParticleMode(particleMode);
				prop.setParticleCycleMode(getParticleCycleModeFromAnimMode(particleMode));
	
                if(isUpdateParticleImmediately)
					setNewPropertyToParticle(prop);
			}
		}

        return this;
    }

    public ParticleLogicConstructorForming setFormingRandomOriginPosDistance(float distanceRange)
    {
        mRandomDistanceForFormingOriginPos = distanceRange;
        return this;
    }

	public ParticleLogicConstructorForming setDefaultParticleMode(int particleMode)
	{
		mDefaultParticleMode = particleMode;
		return this;
	}

    /**
     * Every particle's lifetime is set first, but each particle that gets reinitialized into mode
     * 5 is reset to lifetime 1 by setup. The capture window fields are stored afterwards and are
     * read on the next update.
     */
    public ParticleLogicConstructorForming setCapturingFormedShapeMode(float captureLifeTime, float captureLifeRange)
    {
        for(ParticlePropertyBase prop : getParticlesArray())
        {
            prop.setLifeTime(captureLifeTime);
        }

        setParticleModeToAllParticles(5,true);

        mCaptureTimeLengh = captureLifeRange;
        mCaptureLifeTime = captureLifeTime;

        return this;
	}

    public ParticleLogicConstructorForming setParticleScale(float scale)
    {
        mExtraParticleScale = scale;
        return this;
    }

    public ParticleLogicConstructorForming setFormingDuration(float second)
    {
        mFormingDurationSecond = second;
        return this;

    }

    /**
     * The duration range becomes second ± deviation; for example, (0.65, 0.15) gives the default
     * range [0.5, 0.8].
     */
    public ParticleLogicConstructorForming setParticleExplosionDuration(float second, float deviation)
    {
        mParticleExplosionDurationSecond[0] = second - deviation;
        mParticleExplosionDurationSecond[1] = second + deviation;
        return  this;
    }

    /**
     * Sets the range from which the explosion travel distance, and the mode 2 start radius, are
     * drawn.
     */
    public ParticleLogicConstructorForming setExplosionRadial(float min, float max)
    {
        mExplosionRadial[0] = min;
        mExplosionRadial[1] = max;
        return  this;
    }

    public ParticleLogicConstructorForming setFormingTimeDiffScale(float mFormingTimeDiffScale) {
        this.mFormingTimeDiffScale = mFormingTimeDiffScale;
        return this;
    }

    public float getFormingTimeDiffScale() {
        return mFormingTimeDiffScale;
    }

    /**
     * Sets the outer radius for mode 1 and mode 3 placement; mode 1 uses a minimum of 0.3, and
     * mode 3 uses 0.8 times this value.
     */
    public ParticleLogicConstructorForming setEmiterRadial(float radial){
			mEmiterRadial = radial;
    	return this;
    }
    
    
    /**
     * Maps mode 1 to 3, modes 4 to 6 to 2, and any other value, including 2 and 3, to 1; the
     * result is never 0.
     */
    public char getParticleCycleModeFromAnimMode(int particle_mode){

    	char nextParticleMode;
    	switch(particle_mode)
    	{
	    	case 1 : nextParticleMode = 3; 			break;
	    	
	    	case 4 : 
            case 5 :
            case 6 :    	nextParticleMode = 2; 				break; 
	    		    	
	    	default : 		nextParticleMode = 1;
    	}
    	
    	return nextParticleMode;
    	
    }
}
