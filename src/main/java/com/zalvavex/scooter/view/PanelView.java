/*
 * Animates an image's rotation toward a target angle: setRotation fills a queue with evenly spaced
 * angles, and the Handler pops one every 50 ms, storing it and invalidating so onDraw rotates the
 * canvas about the view's centre.
 */
package com.zalvavex.scooter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.LinkedList;

public class PanelView extends ImageView{
    
    //车头指针旋转的角度
    private float mDegree = 0;
    
    public PanelView(Context context) {
        super(context);
    }
    
    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public PanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    private LinkedList<Float> degreeList = new LinkedList<Float>();
    
    public void setRotation(float degree){
        degreeList.clear();
        // Twenty equal steps; from 0 to 90, for example, each step is 4.5, giving 4.5, 9 and so on
        // up to 90.
        float deltDegree = (degree-mDegree) / 20;
        for(int i=0;i<20;i++){
            degreeList.add(mDegree+deltDegree*(i+1));
        }
        // The exact target is appended so float rounding cannot leave the final angle short; the
        // queue then holds 21 entries.
        degreeList.add(degree);
        // one chain of steps at a time: a step still pending from the last angle is dropped
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }
    
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            if(degreeList.size()>0){
                mDegree = degreeList.removeFirst();
                invalidate();
            }
            if(degreeList.size()>0){
                handler.sendEmptyMessageDelayed(1, 50);
            }
        };
    };
    
    @Override
    protected void onDraw(Canvas canvas) {
        //控制车头旋转
        canvas.rotate(mDegree, getWidth()/2.0F, getHeight()/2.0F);
        super.onDraw(canvas);
    }
            
}
