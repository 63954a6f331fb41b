/*
 * Connects BindingActivity to its layout: the constructor finds each required view by id, casts it
 * into the activity's fields, and gives the five buttons debouncing click listeners that all
 * forward to onViewClicked. unbind reverses this once, nulling the activity's fields and removing
 * the listeners; a second call throws. The button views are also kept in this object's own fields,
 * so their listeners can still be removed after the activity's fields are cleared.
 */
package com.drasatix.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatix.dl_android.widgets.HeaderBar;

public class BindingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the bindings as already cleared.
     */
    private BindingActivity target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View wechatButtonView;
    private View sinaButtonView;
    private View phoneButtonView;
    private View qqButtonView;
    private View alipayButtonView;

    @UiThread
    public BindingActivity_ViewBinding(BindingActivity target) {
        // Searches the window's decor view, so the activity's content view must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindingActivity_ViewBinding(BindingActivity target, View source) {
        this.target = target;

        // Each lookup throws with the field's name in the message if the id is absent or the view
        // has another type, so the layout and the fields must stay in step.
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.binding_header, "field 'mHeader'", HeaderBar.class);
        target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.binding_phone, "field 'mPhoneTv'", TextView.class);
        target.mWechatName = Utils.findRequiredViewAsType(source, R.id.binding_wechat_name, "field 'mWechatName'", TextView.class);
        View view;
        // Each clickable view is looked up once and used for both the field and the listener; the
        // debouncing listener ignores a repeat click that arrives before the previous one has been
        // handled.
        view = Utils.findRequiredView(source, R.id.binding_btn_wechat, "field 'mBtnWechat' and method 'onViewClicked'");
        target.mBtnWechat = Utils.castView(view, R.id.binding_btn_wechat, "field 'mBtnWechat'", Button.class);
        wechatButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSinaName = Utils.findRequiredViewAsType(source, R.id.binding_sina_name, "field 'mSinaName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.binding_btn_sina, "field 'mBtnSina' and method 'onViewClicked'");
        target.mBtnSina = Utils.castView(view, R.id.binding_btn_sina, "field 'mBtnSina'", Button.class);
        sinaButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.binding_btn_phone, "field 'mBtnPhone' and method 'onViewClicked'");
        target.mBtnPhone = Utils.castView(view, R.id.binding_btn_phone, "field 'mBtnPhone'", Button.class);
        phoneButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mQqName = Utils.findRequiredViewAsType(source, R.id.binding_qq_name, "field 'mQqName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.binding_btn_qq, "field 'mBtnQq' and method 'onViewClicked'");
        target.mBtnQq = Utils.castView(view, R.id.binding_btn_qq, "field 'mBtnQq'", Button.class);
        qqButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mAlipayName = Utils.findRequiredViewAsType(source, R.id.binding_alipay_name, "field 'mAlipayName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.binding_btn_alipay, "field 'mBtnAlipay' and method 'onViewClicked'");
        target.mBtnAlipay = Utils.castView(view, R.id.binding_btn_alipay, "field 'mBtnAlipay'", Button.class);
        alipayButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * The target reference is cleared before its fields, so a second call fails the null check.
     */
    @Override
    @CallSuper
    public void unbind() {
        BindingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mHeader = null;
        target.mPhoneTv = null;
        target.mWechatName = null;
        target.mBtnWechat = null;
        target.mSinaName = null;
        target.mBtnSina = null;
        target.mBtnPhone = null;
        target.mQqName = null;
        target.mBtnQq = null;
        target.mAlipayName = null;
        target.mBtnAlipay = null;

        // Removing the listeners stops the views from calling back into the activity.
        wechatButtonView.setOnClickListener(null);
        wechatButtonView = null;
        sinaButtonView.setOnClickListener(null);
        sinaButtonView = null;
        phoneButtonView.setOnClickListener(null);
        phoneButtonView = null;
        qqButtonView.setOnClickListener(null);
        qqButtonView = null;
        alipayButtonView.setOnClickListener(null);
        alipayButtonView = null;
    }
}
