/*
 * Panel for creating a new image group by name. The OK button trims and checks the name (not
 * empty, at most 20 characters) and creates the group through TPicAPI.createCol. On success it
 * saves a TImageGroup with the returned id, broadcasts a deleteImg intent, then calls
 * actionCallback and closeCallback. Cancel passes the tap to the stored click callback. Both
 * buttons clear the field and hide the keyboard.
 */
package com.lorvelia.wireless.designroot.ui.pic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TPicAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.picbean.TPicCreateCol;
import com.lorvelia.design.netsdk.entity.user.TImageGroup;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.ErrorCodes;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.utils.ToastUtils;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

public class TPicDRightFragment extends PicBaseFragment implements View.OnClickListener {
    private ImageView cancelButton;
    private ImageView okButton;
    public EditText nameEdit;
    private TextView titleText;

    /**
     * setClickCallback is overridden to store the callback here, and only the cancel button reads
     * it.
     */
    private ClickCallback listener;

    @Override
    public void setClickCallback(ClickCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pic_detail_right, null);
    }

    @Override
    public void initFields() {
        // The message is set on each setup, so reload sets it again.
        progressDialog.setMessage("正在保存");
        cancelButton = findView(R.id.img_pic_map_cancel);
        okButton = findView(R.id.img_pic_map_ok);
        titleText = findView(R.id.txt_pic_map_title);
        nameEdit = findView(R.id.edit_add_map_pic);

    }

    @Override
    public void loadData() {
        okButton.setVisibility(View.VISIBLE);
        titleText.setText("添加图集");
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.img_pic_map_cancel:
                if (listener != null) {
                    listener.onClick(v);
                }
                clearInput();
                break;
            case R.id.img_pic_map_ok:
                // Trimming first makes a name of only spaces count as empty. The limit applies to
                // the trimmed text in UTF-16 units: 20 pass, 21 are refused with a toast.
                final String name = nameEdit.getText().toString().trim();
                if (name.isEmpty()) {
                    ToastUtils.show("请输入图集名称");
                    break;
                } else if (name.length() > 20) {
                    ToastUtils.show("图集名称不能多于20个字哦");
                    break;
                } else {
                    progressDialog.show();
                    TPicAPI.createCol(UserSession.getInstance().getUidString(), name, new TResponseListener<TPicCreateCol>() {
                        @Override
                        public void onResponse(TBaseResult<TPicCreateCol> response) {
                            // The local record copies the name as submitted, the column id from
                            // the response and the uid of the current session; save is called
                            // before the broadcast.
                            TImageGroup group = new TImageGroup();
                            group.setName(name);
                            group.setGroupId(response.getData().getColId());
                            group.setUid(UserSession.getInstance().getUidString());
                            group.save();
                            ToastUtils.show("添加成功");
                            Intent intent = new Intent();
                            intent.putExtra("msg", "deleteImg");
                            // Action and extra are the same string, so only receivers registered
                            // for that action get the intent.
                            intent.setAction("deleteImg");


                            // The application context still sends it once the panel is detached.
                            ToolUtil.getContext().sendBroadcast(intent);
                            // actionCallback runs first, then closeCallback; either may be unset.
                            if (actionCallback != null) {
                                actionCallback.onAction();
                            }
                            if (closeCallback != null) {
                                closeCallback.close();
                            }
                        }

                        @Override
                        public void onErrorResponse(TErrorEntity errorEntity) {
                            // Relogin codes dismiss the dialog here and again in
                            // onFinalizeResponse; other errors only show the server message.
                            if (!isDetached() && (errorEntity.getErrorCode() == ErrorCodes.RELOGIN_ERROR_CODE_FIRST || errorEntity.getErrorCode() == ErrorCodes.RELOGIN_ERROR_CODE_SECOND)) {
                                showReloginDialog(errorEntity.getErrorMsg());
                                progressDialog.dismiss();
                            } else {
                                ToastUtils.show(errorEntity.getErrorMsg());
                            }
                        }

                        @Override
                        public void onFinalizeResponse() {
                            // Dismisses the dialog that the success path leaves open.
                            progressDialog.dismiss();
                        }
                    });
                    // Clears the field as soon as the request is sent, before any response; the
                    // final name variable keeps the submitted text for the callback.
                    clearInput();

                }
                break;
        }
    }

    /**
     * Runs setup again on the same views; setOnClickListener replaces the listeners set earlier.
     */
    public void reload() {
        initFields();
        loadData();
    }

    /**
     * Needs the fragment to be attached, because getActivity supplies the input method service.
     */
    public void clearInput() {
        nameEdit.setText("");
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }


}
