/*
 * Presents a centered permission-explanation dialog whose texts depend on a numeric type, and
 * reports the user's agree or cancel choice through a Kotlin Function1 callback. The constructor
 * caches views from common_popup_privacy_agreement and then wires the two buttons. Callers pick
 * the texts with showPrivacyContent and then call setCallback, which both stores the callback and
 * shows the popup. Tapping outside does not close it, so the buttons are how the user answers.
 */
package widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevo.commonbase.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import razerdp.basepopup.BasePopupWindow;

public final class PrivacyPopup extends BasePopupWindow {

	/**
	 * These public view references are filled once in the constructor, and callers may read or
	 * restyle them directly.
	 */
	public TextView titleView;
	public TextView subtitleView;
	public TextView contentView;
	public TextView storageTipView;

	public TextView agreeView;
	public TextView cancelView;
	public LinearLayout saveLayout;

	@Override public View onCreateContentView() {
		View view = createPopupById(R.layout.common_popup_privacy_agreement);
		return view;
	}

	public PrivacyPopup(Context context) {
		super(context);
		setPopupGravity(Gravity.CENTER );
		setOutSideDismiss(false);

		View view = findViewById(R.id.tvPrivacyTitle);
		titleView = (TextView) view;

		view = findViewById(R.id.tvPrivacyTitle1);
		subtitleView = (TextView) view;

		view = findViewById(R.id.tvPrivacyContent);
		contentView = (TextView) view;

		view = findViewById(R.id.tvStorageTip);
		storageTipView = (TextView) view;

		view = findViewById(R.id.tvPrivacyAgree);
		agreeView = (TextView) view;

		view = findViewById(R.id.tvPrivacyCancel);
		cancelView = (TextView) view;

		view = findViewById(R.id.llSave);
		saveLayout = (LinearLayout) view;

		// This must run after the fields above are assigned, because it attaches listeners to
		// agreeView and cancelView.
		initListeners();
	}

	public Function1<? super Boolean, Unit> callback;

	/**
	 * This is an unchecked cast from the wildcard type. It holds because the popup only ever
	 * passes Boolean values to invoke.
	 */
	public final Function1<Boolean, Unit> getCallback() {
		return (Function1<Boolean, Unit>) callback;
	}

	// 设置回调并显示弹窗
	public final void setCallback(final Function1<? super Boolean, Unit> value) {
		// Passing null still shows the popup. Both buttons then ignore clicks, and because outside
		// taps do not dismiss it, the popup stays open.
		this.callback = value;
		showPopupWindow();
	}

	public final void initListeners() {
		agreeView.setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View it) {
				Function1<Boolean, Unit> callback = PrivacyPopup.this
						.getCallback();
				// With no callback the click is ignored entirely. Otherwise the popup is dismissed
				// before the callback receives true, so the callback runs after dismissal has
				// started.
				if (callback != null) {
					PrivacyPopup.this.dismiss();
					callback.invoke(true);
				}
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View it) {
				Function1<Boolean, Unit> callback = PrivacyPopup.this
						.getCallback();
				// Same order as the agree button, but the callback receives false.
				if (callback != null) {
					PrivacyPopup.this.dismiss();
					callback.invoke(false);
				}
			}
		});
	}

	/**
	 * @param type 权限说明的类型，决定显示的文案
	 */
	public final void showPrivacyContent(int type) {
		// Types 1 to 10 each set their own texts, and any other value leaves the current texts
		// unchanged. Type 2 changes only the title. Types 3, 4 and 6 to 10 hide saveLayout, and
		// this method never makes it visible again. So reusing one instance for type 1 after type
		// 3 keeps saveLayout hidden.
		switch (type) {
			case 1:
				titleView.setText("为保证给您提供更好的使用体验，设置、上传图片或更新头像，需要获取以下权限：");
				contentView.setText("使用相机拍摄时，需要访问您的相机权限");
				storageTipView.setText("选择相册缓存照片时，需要访问您的存储权限");
				break;
			case 2:
				titleView.setText("为保证资金安全，需收集银行卡图片信息并上传服务器，确认本人身份情况。需要获取以下权限：");
				break;
			case 3:
				saveLayout.setVisibility(View.GONE);
				titleView.setText("为保证您的隐私安全，扫描设备SN需要获取以下权限：");
				subtitleView.setText("1、相机权限");
				contentView.setText("扫描机具背后条形码获取SN号");
				break;
			case 4:
				saveLayout.setVisibility(View.GONE);
				titleView.setText("为给您提供更好的使用体验，和解决您遇到的问题，上传图片服务器，需要获取以下权限：");
				subtitleView.setText("1、相机相册权限");
				contentView.setText("选择照片需访问您的相机相册权限，更好的帮助我们为您解决问题");
				break;
			case 5:
				titleView.setText("为保证给您提供更好的使用体验，和解决您遇到的问题，上传图片给客服人员，需要获取以下权限：");
				contentView.setText("拍摄照片，需要访问您的相机权限");
				storageTipView.setText("上传文件或者录像时，需要访问您的存储权限");
				break;
			case 6:
				saveLayout.setVisibility(View.GONE);
				titleView.setText("为保证给您提供更好的使用体验，需要获取以下权限：");
				subtitleView.setText("1、存储权限");
				contentView.setText("将图片保存到手机本地，方便使用");
				break;
			case 7:
				saveLayout.setVisibility(View.GONE);
				titleView.setText("为保证给您提供更好的使用体验，需要获取以下权限：");
				subtitleView.setText("1、存储权限");
				contentView.setText("将图片存储到手机本地，提供分享使用或保存图片");
				break;
			case 8:
				saveLayout.setVisibility(View.GONE);
				titleView.setText("为保证给您提供更好的使用体验，修改头像时需要获取以下权限：");
				subtitleView.setText("1、相机权限");
				contentView.setText("使用相机拍摄时，需要访问您的相机权限");
				break;
			case 9:
				saveLayout.setVisibility(View.GONE);
				titleView.setText("为保证给您提供更好的使用体验，使用相册时需要获取以下权限：");
				subtitleView.setText("1、存储权限");
				contentView.setText("选择本地视频或图片或文件，需要访问您的存储权限");
				break;
			case 10:
				saveLayout.setVisibility(View.GONE);
				titleView.setText("为保证您的隐私安全，使用拍照时需要授权相机权限：");
				subtitleView.setText("1、相机权限");
				contentView.setText("使用相机拍摄时，需要访问您的相机权限");
				break;
			default:
				break;
		}
	}
}
