/*
 * A countdown button for requesting a verification code again, which starts out showing the resend
 * text in the send colour. A tap calls OnSendListener.onSend only when no countdown is running.
 * startCountDown then shows sixty seconds in the gray count colour, ticking once a second by
 * posting itself. At zero it restores the resend text and send colour, and ticks are held back
 * while detached and restarted on reattach.
 */
package com.quatara.footish.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.quatara.footish.R;

public class ResendCheckCodeTextView extends AppCompatTextView implements View.OnClickListener, Runnable {

    public static final int            MAX_WAIT_TIME = 60;
    private             String         mResendText   = "";
    private             OnSendListener mSendListener;
    private             int            mCurrentSeconds;
    private             boolean        isAttached;

    private int sendColor;
    private int countColor;

    public ResendCheckCodeTextView(Context context) {
        this(context, null);
    }

    public ResendCheckCodeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResendCheckCodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mResendText = context.getString(R.string.login_resend_checkcode);

        setText(mResendText);
        setOnClickListener(this);
        // Both colours are read once here; countColor marks the counting state and sendColor the
        // clickable state.
        sendColor = ContextCompat.getColor(context, R.color.colorBlue);
        countColor = ContextCompat.getColor(context, R.color.colorGray9);

        setTextColor(sendColor);
    }

    public void setSendListener(OnSendListener listener) {
        mSendListener = listener;
    }

    @Override
    public void onClick(View v) {
        // mCurrentSeconds is 0 both before the first countdown and after one ends, so taps work in
        // both cases.
        if (mCurrentSeconds <= 0) {
            if (mSendListener != null) {
                mSendListener.onSend();
            }
        }
    }

    public void startCountDown() {
        mCurrentSeconds = MAX_WAIT_TIME;
        setText(mCurrentSeconds + "s");
        setTextColor(countColor);
        // The view is its own Runnable, so this schedules the first tick of run one second from
        // now.
        postDelayed(this, 1000);
    }


    @Override
    public void run() {
        // The tick that takes the count from 1 to 0 writes 0s, and the else branch then replaces
        // it and turns the text back to sendColor.
        mCurrentSeconds--;
        setText(mCurrentSeconds + "s");
        if (mCurrentSeconds > 0) {
            postDelayed(this, 1000);
        } else {
            setText(mResendText);
            setTextColor(sendColor);
        }
    }

    public interface OnSendListener {
        void onSend();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        if (mCurrentSeconds > 0) { // a running countdown goes on
            // Clearing pending ticks first means reattaching never makes the countdown tick twice
            // a second.
            removeCallbacks(this);
            postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
    }

    /**
     * While detached, the tick is dropped but reported as posted, so the remaining seconds freeze
     * until onAttachedToWindow posts it again.
     */
    @Override public boolean postDelayed(Runnable action, long delayMillis) {
        if (isAttached) return super.postDelayed(action, delayMillis);
        return true;
    }
}
