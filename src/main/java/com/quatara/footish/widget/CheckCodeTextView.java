/*
 * A text view that asks for a verification code when tapped and then counts down sixty seconds
 * before allowing another request. A tap calls OnSendListener.onSend only while no countdown is
 * running. The caller then calls startCountDown, and the view posts itself as a Runnable once a
 * second, switching to the resend text at zero. The postDelayed override and the attach callbacks
 * hold ticks back while detached and restart them on reattach.
 */
package com.quatara.footish.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.quatara.footish.R;

public class CheckCodeTextView extends AppCompatTextView implements View.OnClickListener, Runnable {

    public static final    int       MAX_WAIT_TIME = 60;
    private                String    mSendText     = "";
    private                String    mResendText   = "";
    private                OnSendListener mSendListener;
    private                int            mCurrentSeconds;
    private                boolean        isAttached;

    public CheckCodeTextView(Context context) {
        this(context, null);
    }

    public CheckCodeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckCodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mSendText = context.getString(R.string.login_send_checkcode);
        mResendText = context.getString(R.string.login_resend_checkcode);

        setText(mSendText);  // 发送
        setOnClickListener(this);
    }

    public void setSendListener(OnSendListener listener) {
        mSendListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps during a countdown are ignored, and a tap never starts the countdown by itself; the
        // caller must call startCountDown.
        if (mCurrentSeconds <= 0) {
            if (mSendListener != null) {
                mSendListener.onSend();
            }
        }
    }

    public void startCountDown() {
        mCurrentSeconds = MAX_WAIT_TIME;
        setText(mCurrentSeconds + "s");
        // The view itself is the Runnable, so run fires one second later and drives each tick.
        postDelayed(this, 1000);
    }

    @Override
    public void run() {
        // Starting from 60, the ticks show 59s down to 1s, and the sixtieth tick writes 0s and
        // then replaces it with the resend text.
        mCurrentSeconds--;
        setText(mCurrentSeconds + "s");
        if (mCurrentSeconds > 0) {
            postDelayed(this, 1000);
        } else {
            setText(mResendText);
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
            // Removing any pending tick first keeps two tick chains from running at once.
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
     * While detached, the next tick is dropped but reported as posted; onAttachedToWindow posts it
     * again, so the countdown goes on once the view is back.
     */
    @Override public boolean postDelayed(Runnable action, long delayMillis) {
        if (isAttached) return super.postDelayed(action, delayMillis);
        return true;
    }
}
