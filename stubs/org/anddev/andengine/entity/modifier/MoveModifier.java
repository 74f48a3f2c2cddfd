// Stand-in for AndEngine GLES1's MoveModifier: moves an entity linearly over a duration, ends
// exactly at the end position, then calls the listener once (on the update thread).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class MoveModifier implements IEntityModifier {
    private final float mDuration;
    private final float mFromX;
    private final float mToX;
    private final float mFromY;
    private final float mToY;
    private final IEntityModifierListener mListener;
    private float mSecondsElapsed;
    private volatile boolean mFinished;
    private volatile boolean mRemoveWhenFinished = true;

    public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
        this(pDuration, pFromX, pToX, pFromY, pToY, null);
    }

    public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY,
            IEntityModifierListener pListener) {
        mDuration = pDuration;
        mFromX = pFromX;
        mToX = pToX;
        mFromY = pFromY;
        mToY = pToY;
        mListener = pListener;
    }

    @Override
    public void setRemoveWhenFinished(boolean pRemoveWhenFinished) {
        mRemoveWhenFinished = pRemoveWhenFinished;
    }

    @Override
    public boolean isRemoveWhenFinished() {
        return mRemoveWhenFinished;
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public void onUpdate(float pSecondsElapsed, Entity pEntity) {
        if (mFinished) {
            return;
        }
        mSecondsElapsed += pSecondsElapsed;
        if (mSecondsElapsed >= mDuration) {
            onSetPosition(pEntity, mToX, mToY);
            mFinished = true;
            if (mListener != null) {
                mListener.onModifierFinished(this, pEntity);
            }
        } else {
            float progress = mSecondsElapsed / mDuration;
            onSetPosition(pEntity, mFromX + (mToX - mFromX) * progress, mFromY + (mToY - mFromY) * progress);
        }
    }

    void onSetPosition(Entity pEntity, float pX, float pY) { pEntity.setPosition(pX, pY); }
}
