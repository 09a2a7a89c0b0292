/*
 * Builds the app's dialogs from its layouts. The showSimpleDialog overloads fill in defaults
 * (cancelable true, no title) and all end in simpleDialog, which wires a confirm button and a
 * cancel button. getStringArrayDialog builds a bottom sheet with one row per string resource. The
 * picker methods wrap the option, address and date pickers, and callbacks get the chosen value.
 * The show* methods display the dialog themselves. loadingDialog and getStringArrayDialog return
 * it for the caller to show and dismiss.
 */
package com.CyriNix.common.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CyriNix.common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.OptionPicker;

/**
 * The app's dialogs: loading, tips, confirm boxes, item lists and pickers.
 */
public class DialogUitl {

    /**
     * Keeps the layout's default text.
     */
    public static Dialog loadingDialog(Context context) {
        return loadingDialog(context, null);
    }

    /**
     * Neither the back key nor a touch outside closes it. The caller must dismiss it. A null or
     * empty text keeps the layout's text.
     */
    public static Dialog loadingDialog(Context context, String text) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(text)) {
            ((TextView) dialog.findViewById(R.id.text)).setText(text);
        }
        return dialog;
    }

    /**
     * A loading dialog whose text is the login authorisation string.
     */
    public static Dialog loginAuthDialog(Context context) {
        return loadingDialog(context, context.getString(R.string.dialog_login_auth));
    }

    /**
     * 请先绑定手机号
     */
    public static void showBindingDialog(Context context) {
        // A null callback means the confirm button only closes the dialog.
        showSimpleDialog(context, true, context.getString(R.string.dialog_binding_tip), null);
    }

    /**
     * 余额不足，确认去充值
     */
    public static void showMoneyNoDialog(Context context) {
        // Confirm opens the coin page through RouteUtil.
        showSimpleDialog(context, true, context.getString(R.string.dialog_money_no_tip), new SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                RouteUtil.forwardMyCoin();
            }
        });
    }

    /**
     * Cancelable, without a title.
     */
    public static void showSimpleDialog(Context context, String content, SimpleCallback callback) {
        showSimpleDialog(context, true, content, callback);
    }

    /**
     * Without a title. cancelable sets both back-key and outside-touch closing.
     */
    public static void showSimpleDialog(Context context, boolean cancelable, String content, SimpleCallback callback) {
        showSimpleDialog(context, null, content, cancelable, callback);
    }

    /**
     * The confirm and cancel buttons keep their default layout text.
     */
    public static void showSimpleDialog(Context context, String title, String content, boolean cancelable, SimpleCallback callback) {
        simpleDialog(context, title, content, null, null, cancelable, callback).show();
    }

    /**
     * confirmText names the confirm button, cancelText the cancel button ("" = the default text).
     */
    public static void showSimpleDialog3(Context context, String content, String confirmText, String cancelText, SimpleCallback callback) {
        // Always cancelable and without a title. Null or empty button texts keep the layout's
        // texts.
        simpleDialog(context, null, content, confirmText, cancelText, true, callback).show();
    }

    /**
     * Builds the dialog without showing it.
     */
    private static Dialog simpleDialog(Context context, String title, final String content, String confirmText,
                                       String cancelText, boolean cancelable, final SimpleCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_simple);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        TextView titleView = dialog.findViewById(R.id.title);
        // A null or empty title hides the title view, so the content sits at the top.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) dialog.findViewById(R.id.content)).setText(content);
        TextView btnConfirm = dialog.findViewById(R.id.btn_confirm);
        TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The confirm button closes the dialog before the callback runs. The callback still gets
        // the dialog and the same content text the dialog showed.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirmClick(dialog, content);
                }
            }
        });
        return dialog;
    }

    /**
     * Cancelable by back key and outside touch.
     */
    public static void showStringArrayDialog(Context context, Integer[] array, StringArrayDialogCallback callback) {
        getStringArrayDialog(context, array, true, callback).show();
    }

    /**
     * A bottom list of the given string resources and a cancel row; a tap gives (text, its resource id).
     */
    public static Dialog getStringArrayDialog(Context context, Integer[] array, boolean cancelable, final StringArrayDialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_string_array);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        // Spans the full width and sits at the bottom of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        LinearLayout container = dialog.findViewById(R.id.container);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Rows appear in array order. An empty array leaves only the cancel row.
        for (final Integer resId : array) {
            final TextView item = (TextView) inflater.inflate(R.layout.item_dialog_string_array, container, false);
            // Each entry is a string resource id, so the row shows the localised text.
            item.setText(resId);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (callback != null) {
                        // The callback gets the shown text and the resource id as tag, so callers
                        // can switch on the id whatever the language.
                        callback.onItemClick(item.getText().toString(), resId);
                    }
                }
            });
            container.addView(item);
        }
        // Cancel only closes the sheet and does not call the callback.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * One-column picker (ages, degrees, jobs).
     */
    public static void showAge(Activity activity, List<String> list, OptionPicker.OnOptionPickListener listener) {
        // The listener gets the picked index and item.
        OptionPicker picker = new OptionPicker(activity, list);
        picker.setOnOptionPickListener(listener);
        picker.show();
    }

    /**
     * Uses the same one-column picker as showAge.
     */
    public static void showLoveStatus(Activity activity, List<String> list, OptionPicker.OnOptionPickListener listener) {
        showAge(activity, list, listener);
    }

    /**
     * 星座
     */
    public static void showXinZuoDialog(Activity activity, String[] array, OptionPicker.OnOptionPickListener listener) {
        // The array is wrapped as a fixed-size list view for the picker.
        showAge(activity, Arrays.asList(array), listener);
    }

    public static void showCityChooseDialog(Activity activity, ArrayList<Province> list, String province, String city,
                                            String district, AddressPicker.OnAddressPickListener listener) {
        AddressPicker picker = new AddressPicker(activity, list);
        // Preselects the given province, city and district.
        picker.setSelectedItem(province, city, district);
        picker.setOnAddressPickListener(listener);
        picker.show();
    }

    /**
     * Picks a date up to today; gives it as yyyy-MM-dd.
     */
    public static void showDatePickerDialog(Activity activity, final DataPickerCallback callback) {
        // Opens 18 years before today, on the same month and day.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (callback != null) {
                    // DatePicker months count from 0, hence the +1. For example, month 0 with day
                    // 5 gives "-01-05" after the year.
                    callback.onConfirmClick(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                }
            }
        }, c.get(Calendar.YEAR) - 18, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // c still holds the current time, so dates after today cannot be picked.
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        dialog.show();
    }

    /**
     * Gets the dialog, already dismissed, and the content text it showed.
     */
    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    /**
     * tag is the string resource id of the tapped row.
     */
    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }

    /**
     * date is formatted as yyyy-MM-dd.
     */
    public interface DataPickerCallback {
        void onConfirmClick(String date);
    }
}
