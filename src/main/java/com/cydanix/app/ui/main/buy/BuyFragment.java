/*
 * Shows a purchase screen that, once a signed-in user is known, asks the server which mode applies
 * to this app's package: a web page loaded with the user name appended, or a native grid of
 * sixteen selectable price options. Each option view carries its text and a PayResp tag filled by
 * getPrice, and curCheckedView tracks the one selected. A pay tap checks that the tag is loaded
 * and the user is logged in, shows a confirmation, then opens an action sheet whose button index
 * picks the PayManager channel. A sticky login event sets loadData, which onResume consumes to
 * call requestData once.
 */
package com.cydanix.app.ui.main.buy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.baoyz.actionsheet.ActionSheet;
import com.pridavio.unblocklibs.ui.DatabindingFragment;
import com.lxj.xpopup.core.BasePopupView;
import com.cydanix.app.LoginManager;
import com.cydanix.app.R;
import com.cydanix.app.databinding.FragmentBuyBinding;
import com.cydanix.app.ui.login.LoginActivity;
import com.cydanix.app.view.CheckedView;
import com.wp.commonlib.dialog.LoadingDialog;
import com.wp.commonlib.event.LoginChangeEvent;
import com.wp.commonlib.http.ApiService;
import com.wp.commonlib.resp.LoginResp;
import com.wp.commonlib.resp.PaymentResp;
import com.wp.commonlib.resp.PriceResp;
import com.wp.commonlib.third.PayManager;
import com.wp.commonlib.utils.FocusViewManager;
import com.wp.commonlib.utils.PlatformManager;
import com.wp.commonlib.utils.ToastUtil;
import com.wp.commonlib.utils.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuyFragment extends DatabindingFragment<FragmentBuyBinding>
		implements CheckedView.OnCheckChangeListener {
	/**
	 * Action sheet from pay(); only meaningful while isDialogShow is true, which onBackPressed
	 * relies on before dismissing it.
	 */
	private ActionSheet dialog;
	/**
	 * Set true just before the sheet is built and reset in its onDismiss callback, so it tracks
	 * whether a back press should close the sheet.
	 */
	private boolean isDialogShow = false;
	/**
	 * Currently selected option. Its tag stays null until getPrice has run, which the pay button
	 * uses as its loaded check.
	 */
	private CheckedView curCheckedView;
	/**
	 * Set by onLoginChanged when the user is logged in, and cleared by onResume after it calls
	 * requestData, so each such event triggers at most one load.
	 */
	private boolean loadData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Applies the current login state right away, with an empty event, since its fields are
		// never read. It dereferences binding, so it must run after super.onCreateView.
		onLoginChanged(new LoginChangeEvent());
		return view;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_buy;
	}

	@Override
	public void initView() {
		setCanAlert(true);
		// Registration happens once per view creation and is undone in onDestroyView.
		EventBus.getDefault().register(this);

		binding.cvWeekOne.setOnCheckChangeListener(this);
		binding.cvWeekTwo.setOnCheckChangeListener(this);
		binding.cvWeekThree.setOnCheckChangeListener(this);
		binding.cvMonthOne.setOnCheckChangeListener(this);
		binding.cvMonthThree.setOnCheckChangeListener(this);
		binding.cvMonthTwo.setOnCheckChangeListener(this);
		binding.cvJiduOne.setOnCheckChangeListener(this);
		binding.cvJiduTwo.setOnCheckChangeListener(this);
		binding.cvJiduThree.setOnCheckChangeListener(this);
		binding.cvYearOne.setOnCheckChangeListener(this);
		binding.cvYearTwo.setOnCheckChangeListener(this);
		binding.cvYearThree.setOnCheckChangeListener(this);
		binding.cvTehuiThreeWeek.setOnCheckChangeListener(this);
		binding.cvTehuiThreeMonth.setOnCheckChangeListener(this);
		binding.cvTehuiHalfYear.setOnCheckChangeListener(this);
		binding.cvTehuiOneYear.setOnCheckChangeListener(this);
		// Starts with the first week option selected, so curCheckedView is non-null before any
		// onSelect call or pay tap.
		curCheckedView = binding.cvWeekOne;
		curCheckedView.setChecked(true);
		binding.web.addWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the progress bar that requestData shows when it starts a web load.
				binding.pb.setVisibility(View.GONE);
			}
		});
		FocusViewManager.INSTANCE.setFocusWithRedBg(binding.tvLogout);
		binding.rvPay.setOnClickListener(view -> {
			// In web mode getPrice never runs, so tags stay null and this toast is shown instead
			// of paying.
			if (curCheckedView.getTag() == null) {
				ToastUtil.showCenterToast(getActivity(), "请等待加载完成");
				return;
			}
			if (!UserManager.INSTANCE.isLogin()) {
				LoginActivity.commonToLogin(requireContext());
				return;
			}
			showLoading();
			// Fetches payment info again before each purchase. The dialog reads the first payinfo
			// entry, so the response must contain at least one. The negative button leads to the
			// login screen and the positive one to pay().
			PlatformManager.getPayment(requireActivity(), new ApiService.OnFinishListener<PaymentResp>() {
				@Override
				public void onResp(PaymentResp resp) {
					hideLoading();
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("提示")
							.setMessage("您当前是" + LoginManager.getUserTypeNameLogin() + "\n" + resp.getPayinfo().get(0).getMessage())
							.setNegativeButton("登录方式", (dialogInterface, which) -> {
								dialogInterface.dismiss();
								LoginActivity.commonToLogin(requireContext());
							})
							.setPositiveButton("继续充值", (dialogInterface, which) -> {
								dialogInterface.dismiss();
								pay();
							})
							.show();
				}

				@Override
				public void onFail(Throwable e) {
					super.onFail(e);
					hideLoading();
				}
			}, false);
		});
		binding.tvLogout.setOnClickListener(view -> logout(getActivity()));
		// Pressing D-pad up from the logout button moves focus to llBuy.
		binding.tvLogout.setNextFocusUpId(R.id.llBuy);
	}

	/**
	 * Static so it can be called with any Activity. Shows a loading popup, requests logout for the
	 * stored user name and dismisses the popup on both outcomes. On success it opens the login
	 * screen; otherwise it toasts the server message.
	 */
	public static void logout(final Activity activity) {
		ApiService apiService = ApiService.getInstance(activity);
		BasePopupView loading = LoadingDialog.Companion.showLoading(activity);
		apiService.Logout(UserManager.INSTANCE.getUserName(), new ApiService.OnFinishListener<LoginResp>() {
			@Override
			public void onResp(LoginResp loginResp) {
				loading.dismiss();
				if (loginResp.isOk()) {
					LoginActivity.commonToLogin(activity);
				} else {
					ToastUtil.showCenterToast(activity, loginResp.getMsg());
				}
			}

			@Override
			public void onFail(Throwable throwable) {
				loading.dismiss();
				super.onFail(throwable);
			}
		});
	}

	final void pay() {
		isDialogShow = true;
		// Button indexes follow setOtherButtonTitles order: 0 Alipay, 1 WeChat, 2 and 3 the two
		// PayPal entries.
		dialog = ActionSheet.createBuilder(getActivity(),
				getChildFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("支付宝", "微信", "paypal(国内账号)",
						"paypal(国外账号)").setCancelableOnTouchOutside(true)
				.setListener(new ActionSheet.ActionSheetListener() {

					@Override
					public void onOtherButtonClick(ActionSheet actionSheet,
					                               final int index) {
						// Reads the tag at click time, so the payment uses whichever option is
						// selected when a channel is chosen.
						final PayResp resp = (PayResp) curCheckedView.getTag();
						// PayManager is initialised with the option's vip type before payment info
						// is fetched and a channel call is made.
						PayManager.init(getActivity(), resp.getVipType());
						showLoading();
						PlatformManager.getPayment(getActivity(),
								new ApiService.OnFinishListener<PaymentResp>() {
									@Override
									public void onResp(PaymentResp respback) {
										hideLoading();
										// Alipay and WeChat use the RMB name and amount. Both
										// PayPal cases parse the USD string, so a non-numeric
										// value throws NumberFormatException, and they differ only
										// in the last argument, 1 or 2.
										switch (index) {
											case 0:
												PayManager.alipay(getActivity(), resp.getRmbName(), resp.getRmbName(),
														resp.getRmb());
												break;
											case 1:
												PayManager.wxpay(getActivity(), resp.getRmbName(), resp.getRmb());
												break;
											case 2:
												PayManager.paypal(getActivity(), Float.parseFloat(resp.getUsd()), resp.getUsdName(), 1);
												break;
											case 3:
												PayManager.paypal(getActivity(), Float.parseFloat(resp.getUsd()), resp.getUsdName(), 2);
												break;
										}
									}

									@Override
									public void onFail(Throwable e) {
										super.onFail(e);
										hideLoading();
									}
								}, false);
					}

					@Override
					public void onDismiss(ActionSheet actionSheet,
					                      boolean isCancel) {
						isDialogShow = false;
					}
				}).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// loadData is only raised when the user is logged in, so a logged-out resume makes no
		// request.
		if (loadData) {
			requestData();
			loadData = false;
		}
	}

	@Override
	public boolean canLoad() {
		return false;
	}

	@Override
	public void requestData() {
		// The loading indicator is hidden on either callback, and re-shown for a web load.
		showLoading();
		PlatformManager.getPayment(getActivity(),
				new ApiService.OnFinishListener<PaymentResp>() {

					@Override
					public void onResp(PaymentResp resp) {
						hideLoading();

						// Every menu entry whose package name equals this app's is applied in
						// order. If several match, the last one decides visibility, and each
						// native match calls getPrice again. If none match, the views stay as they
						// were.
						for (int i = 0; i < resp.getPaymenu().size(); i++) {
							PaymentResp.PayMenu payMenu = resp.getPaymenu()
									.get(i);
							if (payMenu.getPackageName().equals(
									getActivity().getPackageName())) {
								if (payMenu.getIsWeb()) {
									// A web page needs a user name to build its URL, so an empty
									// name sends the user to log in instead.
									if (UserManager.INSTANCE.getUserName().equals("")) {
										LoginActivity.commonToLogin(getActivity());
									} else {
										binding.app.setVisibility(View.GONE);
										binding.web.setVisibility(View.VISIBLE);
										Log.e("BaseContext", "loadUrl"
												+ payMenu.getPageUrl()
												+ UserManager.INSTANCE.getUserName());
										// The user name is concatenated directly onto pageUrl with
										// no separator added, so the server-supplied URL must end
										// where the name belongs.
										binding.web.loadUrl(payMenu
												.getPageUrl()
												+ UserManager.INSTANCE.getUserName());
										binding.pb.setVisibility(View.VISIBLE);
									}
								} else {
									binding.app.setVisibility(View.VISIBLE);
									binding.web.setVisibility(View.GONE);
									binding.pb.setVisibility(View.GONE);
									// The native grid is only filled from getPrice, so until it
									// responds every option tag is null and pay is refused.
									getPrice();
								}
							}
						}
					}

					@Override
					public void onFail(Throwable e) {
						super.onFail(e);
						hideLoading();
					}
				}, false);
	}

	private void showLoading() {
		binding.pb.setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		binding.pb.setVisibility(View.GONE);
	}

	private void getPrice() {
		// Only onResp is overridden, so a failed price request leaves the previous texts and tags
		// in place.
		ApiService.getInstance(getActivity()).getPrice(
				new ApiService.OnFinishListener<PriceResp>() {

					@Override
					public void onResp(PriceResp resp) {
						PriceResp.Vips vip;
						for (int i = 0; i < resp.getVips().size(); i++) {
							vip = resp.getVips().get(i);
							// Only vip entries whose id is "3" fill the grid. If several exist,
							// the last one's prices win, since each overwrites all sixteen views.
							if (vip.getVip().equals("3")) {
								// Each of the sixteen views gets a display string from
								// getFromatData and a PayResp tag built from the same rmb/usd
								// fields, plus a label and a vip type string. pay() reads that tag
								// later.
								binding.cvWeekOne.setText(getFromatData(
										vip.getOneMusic_rmb_name(),
										vip.getOneMusic_rmb(),
										vip.getOneMusic_usd()));
								binding.cvWeekOne.setTag(new PayResp(vip.getOneMusic_rmb_name(),
										vip.getOneMusic_usd_name(), vip.getOneMusic_rmb(),
										vip.getOneMusic_usd(),
										"一周",
										"oneMusic"));
								binding.cvWeekTwo.setText(getFromatData(
										vip.getTwoMusic_rmb_name(),
										vip.getTwoMusic_rmb(),
										vip.getTwoMusic_usd()));
								binding.cvWeekTwo.setTag(new PayResp(vip
										.getTwoMusic_rmb_name(), vip
										.getTwoMusic_usd_name(), vip
										.getTwoMusic_rmb(), vip
										.getTwoMusic_usd(),
										"两周",
										"twoMusic"));
								binding.cvWeekThree.setText(getFromatData(
										vip.getThreeMusic_rmb_name(),
										vip.getThreeMusic_rmb(),
										vip.getThreeMusic_usd()));
								binding.cvWeekThree.setTag(new PayResp(vip
										.getThreeMusic_rmb_name(), vip
										.getThreeMusic_usd_name(), vip
										.getThreeMusic_rmb(), vip
										.getThreeMusic_usd(),
										"三周",
										"threeMusic"));
								binding.cvMonthOne.setText(getFromatData(
										vip.getOneVideo_rmb_name(),
										vip.getOneVideo_rmb(),
										vip.getOneVideo_usd()));
								binding.cvMonthOne.setTag(new PayResp(vip.getOneVideo_rmb_name(),
										vip.getOneVideo_usd_name(), vip.getOneVideo_rmb(),
										vip.getOneVideo_usd(),
										"一月",
										"oneVideo"));
								binding.cvMonthTwo.setText(getFromatData(
										vip.getTwoVideo_rmb_name(),
										vip.getTwoVideo_rmb(),
										vip.getTwoVideo_usd()));
								binding.cvMonthTwo.setTag(new PayResp(vip
										.getTwoVideo_rmb_name(), vip
										.getTwoVideo_usd_name(), vip
										.getTwoVideo_rmb(), vip
										.getTwoVideo_usd(),
										"两月",
										"twoVideo"));
								binding.cvMonthThree.setText(getFromatData(
										vip.getThreeVideo_rmb_name(),
										vip.getThreeVideo_rmb(),
										vip.getThreeVideo_usd()));
								binding.cvMonthThree.setTag(new PayResp(vip
										.getThreeVideo_rmb_name(), vip
										.getThreeVideo_usd_name(), vip
										.getThreeVideo_rmb(), vip
										.getThreeVideo_usd(),
										"三月",
										"threeVideo"));
								binding.cvJiduOne.setText(getFromatData(
										vip.getOneMatchLive_rmb_name(),
										vip.getOneMatchLive_rmb(),
										vip.getOneMatchLive_usd()));
								binding.cvJiduOne.setTag(new PayResp(vip
										.getOneMatchLive_rmb_name(), vip
										.getOneMatchLive_usd_name(), vip
										.getOneMatchLive_rmb(), vip
										.getOneMatchLive_usd(),
										"一季",
										"oneMatchLive"));
								binding.cvJiduTwo.setText(getFromatData(
										vip.getTwoMatchLive_rmb_name(),
										vip.getTwoMatchLive_rmb(),
										vip.getTwoMatchLive_usd()));
								binding.cvJiduTwo.setTag(new PayResp(vip
										.getTwoMatchLive_rmb_name(), vip
										.getTwoMatchLive_usd_name(), vip
										.getTwoMatchLive_rmb(), vip
										.getTwoMatchLive_usd(),
										"两季",
										"twoMatchLive"));
								binding.cvJiduThree.setText(getFromatData(
										vip.getThreeMatchLive_rmb_name(),
										vip.getThreeMatchLive_rmb(),
										vip.getThreeMatchLive_usd()));
								binding.cvJiduThree.setTag(new PayResp(vip
										.getThreeMatchLive_rmb_name(), vip
										.getThreeMatchLive_usd_name(), vip
										.getThreeMatchLive_rmb(), vip
										.getThreeMatchLive_usd(),
										"三季",
										"threeMatchLive"));
								binding.cvYearOne.setText(getFromatData(
										vip.getOneGameAcc_rmb_name(),
										vip.getOneGameAcc_rmb(),
										vip.getOneGameAcc_usd()));
								binding.cvYearOne.setTag(new PayResp(vip
										.getOneGameAcc_rmb_name(), vip
										.getOneGameAcc_usd_name(), vip
										.getOneGameAcc_rmb(), vip
										.getOneGameAcc_usd(),
										"一年",
										"oneGameAcc"));
								binding.cvYearTwo.setText(getFromatData(
										vip.getTwoGameAcc_rmb_name(),
										vip.getTwoGameAcc_rmb(),
										vip.getTwoGameAcc_usd()));
								binding.cvYearTwo.setTag(new PayResp(vip
										.getTwoGameAcc_rmb_name(), vip
										.getTwoGameAcc_usd_name(), vip
										.getTwoGameAcc_rmb(), vip
										.getTwoGameAcc_usd(),
										"两年",
										"twoGameAcc"));
								binding.cvYearThree.setText(getFromatData(
										vip.getThreeGameAcc_rmb_name(),
										vip.getThreeGameAcc_rmb(),
										vip.getThreeGameAcc_usd()));
								binding.cvYearThree.setTag(new PayResp(vip
										.getThreeGameAcc_rmb_name(), vip
										.getThreeGameAcc_usd_name(), vip
										.getThreeGameAcc_rmb(), vip
										.getThreeGameAcc_usd(),
										"三年",
										"threeGameAcc"));
								binding.cvTehuiThreeWeek.setText(getFromatData(
										vip.getSaleMusic_rmb_name(),
										vip.getSaleMusic_rmb(),
										vip.getSaleMusic_usd()));
								binding.cvTehuiThreeWeek.setTag(new PayResp(vip
										.getSaleMusic_rmb_name(), vip
										.getSaleMusic_usd_name(), vip
										.getSaleMusic_rmb(), vip
										.getSaleMusic_usd(),
										"三周特惠",
										"saleMusic"));
								binding.cvTehuiThreeMonth
										.setText(getFromatData(vip.getSaleVideo_rmb_name(), vip.getSaleVideo_rmb(),
												vip.getSaleVideo_usd()));
								binding.cvTehuiThreeMonth
										.setTag(new PayResp(vip.getSaleVideo_rmb_name(), vip.getSaleVideo_usd_name(),
												vip.getSaleVideo_rmb(), vip.getSaleVideo_usd(),
												"三个月特惠", "saleVideo"));
								binding.cvTehuiHalfYear.setText(getFromatData(
										vip.getSaleMatchLive_rmb_name(),
										vip.getSaleMatchLive_rmb(),
										vip.getSaleMatchLive_usd()));
								binding.cvTehuiHalfYear.setTag(new PayResp(vip
										.getSaleMatchLive_rmb_name(), vip
										.getSaleMatchLive_usd_name(), vip
										.getSaleMatchLive_rmb(), vip
										.getSaleMatchLive_usd(),
										"半年特惠",
										"saleMatchLive"));
								binding.cvTehuiOneYear
										.setText(getFromatData(vip.getSaleGameAcc_rmb_name(), vip.getSaleGameAcc_rmb(),
												vip.getSaleGameAcc_usd()));
								binding.cvTehuiOneYear
										.setTag(new PayResp(vip.getSaleGameAcc_rmb_name(), vip.getSaleGameAcc_usd_name(),
												vip.getSaleGameAcc_rmb(), vip.getSaleGameAcc_usd(),
												"一年特惠", "saleGameAcc"));
							}
						}
					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// greenrobot EventBus throws if the same subscriber registers twice, so this pairing lets
		// initView register again when the view is recreated.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onSelect(View view) {
		// Every listener registered in initView is a CheckedView, which makes this cast hold.
		CheckedView curView = (CheckedView) view;
		// curCheckedView is set in initView, so this branch only applies if a selection arrives
		// earlier. It records the view without changing its checked state.
		if (curCheckedView == null) {
			curCheckedView = curView;
		} else {
			// Unchecking the previous view first keeps exactly one option checked. Selecting the
			// same view again unchecks it and then rechecks it, leaving it checked.
			curCheckedView.setChecked(false);
			curCheckedView = curView;
			curCheckedView.setChecked(true);
		}

	}

	private String getFromatData(String moneyName, String rmb, String usd) {
		// For example, name "Week", rmb "10" and usd "1.5" give "Week\n¥10/$1.5", with the name on
		// the first line and both prices on the second.
		return moneyName + "\n" + "¥" + rmb + "/" + "$" + usd;
	}

	@Override
	public boolean onBackPressed() {
		// The open action sheet is closed first, then web history is walked back. Returning false
		// lets the caller handle the press.
		if (isDialogShow) {
			dialog.dismiss();
			return true;
		} else if (binding.web.canGoBack()) {
			binding.web.goBack();
			return true;
		}
		return false;
	}

	public void setCanAlert(boolean canAlert) {
		// Guarded because binding may still be null when this is called. initView calls it with
		// true.
		if (binding != null)
			binding.web.setCanAlert(canAlert);
	}

	/**
	 * A sticky subscription, so the last posted login event is delivered right after registration
	 * in initView as well as on later changes.
	 */
	@Subscribe(sticky = true)
	public void onLoginChanged(LoginChangeEvent event) {
		Log.e("onLoginChanged", "onLoginChanged");
		if (UserManager.INSTANCE.isLogin()) {
			binding.tvLogout.setVisibility(View.VISIBLE);
			binding.rlBottom.setVisibility(View.VISIBLE);
			loadData = true;
		} else {
			binding.tvLogout.setVisibility(View.GONE);
			binding.rlBottom.setVisibility(View.GONE);
		}
	}
}
