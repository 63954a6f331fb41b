/*
 * Shows reward feedback. A cash bonus opens a dialog with the amount in red and a button to the
 * income screen. A score bonus shows a centered custom toast, and showBonusReward picks between
 * the two from a bonus record. A separate helper builds a full-screen bottom dialog. The toast
 * helper keeps the last toast in a static field so a new reward replaces one still on screen.
 */
package com.drasatix.dl_android.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drasatix.dl_android.IncomeActivity;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.model.response.ResponseBonus;
import com.midero.libcommon.utils.AppUtils;
import com.midero.libcommon.utils.DialogUtils;
import com.midero.libcommon.utils.SpanUtils;
import money.MoneyUtils;

public class BonusDialogUtils {
    /**
     * Last toast shown; kept so the next call can cancel it before showing its own.
     */
    private static Toast bonusToast;

    public static void showBonusToast(int score){
        Application context = AppUtils.getApplication();
        if (bonusToast != null) {
            bonusToast.cancel();
        }

        // Inflated with the application context, so no Activity is needed for the toast.
        View layout = View.inflate(context, R.layout.dialog_bonus_integral, null);
        TextView numText = layout.findViewById(R.id.dialog_bonus_integral_num);
        numText.setText("+" + score);
        bonusToast = new Toast(context);
        bonusToast.setView(layout);
        bonusToast.setDuration(Toast.LENGTH_LONG);
        bonusToast.setGravity(Gravity.CENTER, -1, -1);
        bonusToast.show();
    }

    /**
     * The dialog is created and shown here; its button opens the income screen with argument 2 and
     * then dismisses the dialog.
     */
    public static void showBonusMoneyDialog(final Activity activity, float money){
        View layout = View.inflate(activity, R.layout.dialog_bonus_money, null);
        final Dialog dialog = DialogUtils.createDialog(activity, layout);

        TextView numText = layout.findViewById(R.id.dialog_bonus_money_num);
        Button btn = layout.findViewById(R.id.dialog_bonus_money_btn);

        String numSrc = MoneyUtils.format(money);
        String content = activity.getResources().getString(R.string.get_bonus_money_5_00, numSrc);
        // Splits the formatted message into the text before the amount, the amount and the rest,
        // so only the amount is colored red; this relies on the formatted amount appearing in the
        // string resource's text.
        int startNum = content.indexOf(numSrc);
        String strPre = content.substring(0, startNum);
        String strNum = content.substring(startNum, startNum + numSrc.length());
        String strSuf = content.substring(startNum + numSrc.length());
        CharSequence spanned = new SpanUtils()
                .append(strPre)
                .append(strNum)
                .setForegroundColor(activity.getResources().getColor(R.color.text_red_bonus_money))
                .append(strSuf)
                .create();
        numText.setText(spanned);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncomeActivity.start(activity, 2);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Cash takes priority over score: cash 1.5 with score 10 shows only the money dialog. Returns
     * true when something was shown, and false for a null bonus or when neither value is positive.
     */
    public static boolean showBonusReward(Activity activity, ResponseBonus.BonusData bonus){
        if (bonus != null){
            float cash = bonus.getCash();
            int score = bonus.getScore();
            if (cash > 0){
                showBonusMoneyDialog(activity, cash);
                return true;

            } else if (score > 0){
                showBonusToast(score);
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog fills the window, sits at the bottom with a slide-up animation, closes on Back
     * but not on an outside tap, and is already showing when returned.
     */
    public static Dialog showBottomDialog(Activity activity, View view) {
        Dialog dialog = new Dialog(activity, R.style.Theme_Dialog_No_Dim);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_up_anim_500millis);
        window.getDecorView().setPadding(0, 0, 0, 0);
        params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;                    // 窗口的高度
        dialog.setCancelable(true);                            // 设置按返回键是否关闭Dialog
        dialog.setCanceledOnTouchOutside(false);            // 触摸Dialog之外的地方，Dialog不会消失
        window.setAttributes(params);

        dialog.show();
        return dialog;
    }
}
