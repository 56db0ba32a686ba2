/*
 * Fills the member's loyalty summary from data the activity's shared model already holds: visit
 * count, progress to the next milestone, category, expiring points, benefit count, recent
 * purchases and voucher card visibility. The constructor does all of this filling once.
 * Afterwards, Otto bus events open the benefits, shopping or voucher fragments, start the purchase
 * detail or another activity, show a snackbar, or show a member card dialog with a QR code made
 * from the national ID.
 */
package com.torvelor.mvp.presenters.fragments;

import android.content.Intent;
import android.graphics.Bitmap;

import com.torvelor.R;
import com.torvelor.activities.OrderConfirmationActivity;
import com.torvelor.activities.PlanetPremiumActivity;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.MyProfileEvent;
import com.torvelor.events.ShowCardMemberEvent;
import com.torvelor.events.ShowSnackBarEvent;
import com.torvelor.fragments.MyBenefitsFragment;
import com.torvelor.fragments.MyShoppingsFragment;
import com.torvelor.fragments.MyVouchersFragment;
import com.torvelor.mvp.models.activities.MyProfileMainModel;
import com.torvelor.mvp.models.fragments.MyProfileModel;
import com.torvelor.mvp.views.fragments.MyProfileView;
import com.torvelor.network.models.bootstrap.Milestones;
import com.torvelor.network.models.myprofile.BalanceType;
import com.torvelor.network.models.myprofile.Benefits;
import com.torvelor.network.models.myprofile.MemberTransactions;
import com.torvelor.network.models.voucher.VoucherDetail;
import com.torvelor.utils.FireBaseHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.glxn.qrgen.android.QRCode;

public class MyProfilePresenter extends BaseFragmentPresenter {

    //region Variables
    private MyProfileModel mModel;
    private MyProfileView mView;
    private MyProfileMainModel mMainModel;
    private final String POINTS_TYPE = String.valueOf(1);
    /**
     * Balance type IDs are compared as strings, so these hold "1" and "2".
     */
    private final String VISIT_TYPE = String.valueOf(2);
    //endregion

    //region BuilderPresenter
    public MyProfilePresenter(MyProfileModel model, MyProfileView view, BaseActivityPresenter activityPresenter) {
        super(model,view,activityPresenter);
        this.mModel = model;
        this.mView = view;
        mMainModel = (MyProfileMainModel) activityPresenter.getmModel();
        mView.setYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        mView.fillView(mMainModel.getValidateMember().getLoyaltyMember());
        fillLoadingView();
    }


    private void fillLoadingView() {
        List<Milestones> milestones = mMainModel.getBootStrapData().getMilestones();
        List<BalanceType> balanceList = mMainModel.getValidateMember().getLoyaltyMember().getBalanceList();
        List<BalanceType> expiryPointsList = mMainModel.getValidateMember().getLoyaltyMember().getExpiryPointsList();
        VoucherDetail voucherDetail = mMainModel.getVoucherDetailData();

        Milestones milestoneL = null;
        Milestones milestoneA = null;
        BalanceType balanceV = null;
        int visitas = 0;
        String cateogoria = "CLASSIC".toUpperCase();

        if (balanceList != null && !balanceList.isEmpty()) {
            // If several balances have the visit type, the last one wins.
            for (BalanceType bl : balanceList) {
                if (bl.getBalanceTypeID().equals(VISIT_TYPE))
                    balanceV = bl;
            }
        }
        //Saldo visitas
        if (balanceV != null) {
            visitas = balanceV.getLifetimePointsBalanceDisplay();
        }

        //Busqueda de milestones
        for (Milestones m : milestones) {
            if (visitas < m.getCantidadDeVisitas()) {
                if (milestoneL == null || m.getCantidadDeVisitas() < milestoneL.getCantidadDeVisitas()) {
                    milestoneL = m;
                }
            } else {
                if (milestoneA == null || m.getCantidadDeVisitas() > milestoneA.getCantidadDeVisitas()) {
                    milestoneA = m;
                }
            }
        }

        //Inicializar valores
        mView.setNumCircleVisits(String.valueOf(visitas));
        int difMilestones = 0;
        int percentMilestone = 0;
        if (milestoneL != null) {
            //Mostrar datos hasta llegar al siguiente hito
            difMilestones = milestoneL.getCantidadDeVisitas() - visitas;
            // Integer division truncates: 7 visits toward 20 gives 35, and 12 toward 20 gives 60.
            // The category shown is taken from milestoneL.
            percentMilestone = (visitas * 100) / milestoneL.getCantidadDeVisitas();
            cateogoria = milestoneL.getCategoria();
        } else {
            //Mostrar datos cuando se llego al hito maximo
            if (milestoneA != null) {
                if (visitas >= milestoneA.getCantidadDeVisitas()) {
                    cateogoria = milestoneA.getCategoria();
                }
            }
        }

        mView.setNumPercentage(percentMilestone);
        // Clamped so a negative gap shows as 0.
        mView.setNumMissingVisits(String.valueOf((difMilestones <= 0) ? 0 :  difMilestones));
        // Passes next year as a string along with the visits and the member level name.
        mView.setClienteType(cateogoria, String.valueOf(Calendar.getInstance().get(Calendar.YEAR)+1), visitas,  mMainModel.getValidateMember().getLoyaltyMember().getMemberLevelName());

        float points = 0;
        if (expiryPointsList != null && expiryPointsList.size() >0) {
            for (int i = 0; i < expiryPointsList.size(); i++) {
                // The last entry with points type 1 wins. String.format below uses the default
                // locale, so the decimal separator follows the device.
                if (expiryPointsList.get(i).getBalanceTypeID_puntos() == 1) {
                    points = expiryPointsList.get(i).getPointsExpiring();
                }
            }

        }
        mView.setNumPoints( String.format("%.2f", points));

        int cantBenef = 0;
        // Without this data, the benefit count stays 0 and the purchase list is left untouched.
        if(mMainModel.getMemberAllData() != null){
            List<Benefits> arrLBenef = mMainModel.getMemberAllData().getBenefitList();
            if(arrLBenef != null && arrLBenef.size() > 0) cantBenef = arrLBenef.size();
            ArrayList<MemberTransactions> arrLMemberTrans = mMainModel.getMemberAllData().getMemberTransactionDetails().getArrayListTrans();
            if(arrLMemberTrans != null && arrLMemberTrans.size() > 0){
                mView.setupRecyclerView(arrLMemberTrans);
                // With fewer than 5 purchases, the button to the full shopping list is hidden.
                if(arrLMemberTrans.size() < 5)
                    mView.hideBtnMyShoppings();
            }else{
                mView.showMessageNoShoppings();
                mView.hideBtnMyShoppings();
            }
        }
        mView.setNumBenef(String.valueOf(cantBenef));

        // The voucher card is hidden when there is no voucher data or its list is empty.
        if(voucherDetail != null){
            mView.hideCardVoucherTicket(voucherDetail.getVouchers().isEmpty());
        }else{
            mView.hideCardVoucherTicket(true);
        }
    }
    //endregion

    //region Lifecycle
    public void onResume() {}
    @Subscribe
    public void onAuxEvent(MyProfileEvent event) {
        switch (event.getTypeEvent()) {
            case 2:
                MyBenefitsFragment benefitsFragment = new MyBenefitsFragment();
                mActivityPresenter.goToFragment(benefitsFragment, benefitsFragment.getClass().toString());
                break;
            case 3:
                MyShoppingsFragment shoppingsFragment = new MyShoppingsFragment();
                mActivityPresenter.goToFragment(shoppingsFragment, shoppingsFragment.getClass().toString());
                break;
            case 4:
                Intent intent = new Intent(mView.getActivity(), OrderConfirmationActivity.class);
                // The event position indexes the same transaction list that fed the recycler. The
                // cinema ID and name are looked up from that purchase's loyalty cinema ID.
                int id = event.getPosition();
                ArrayList<MemberTransactions> arrLMemberTrans = mMainModel.getMemberAllData().getMemberTransactionDetails().getArrayListTrans();
                intent.putExtra("PURCHASE_DETAIL_KEY",  arrLMemberTrans.get(id));
                intent.putExtra("PURCHASE_DETAIL_CINEMA_ID_KEY",
                        mMainModel.getCinemaIdFromLoyaltyId(arrLMemberTrans.get(id).getLoyaltyCinemaId()));
                intent.putExtra("COMPLETE_ORDER_CINEMA_NAME",
                        mMainModel.getCinemaNameFromLoyaltyId(arrLMemberTrans.get(id).getLoyaltyCinemaId()));
                mView.getActivity().startActivity(intent);
                FireBaseHelper.logOpenScreen("ProfilePurchaseDetail");
                break;
            case 5:
                Intent intent2 = new Intent(mView.getActivity(), PlanetPremiumActivity.class);
                // Passes the main model's cinema list to the started activity.
                intent2.putParcelableArrayListExtra("MORE_CINEMAS_KEY", mMainModel.getmCinemas());
                mView.getActivity().startActivity(intent2);
                break;
            case 6:
                MyVouchersFragment vouchersFragment = new MyVouchersFragment();
                mActivityPresenter.goToFragment(vouchersFragment, vouchersFragment.getClass().toString());
                break;
        }
    }
    @Subscribe
    public void onShowSnackBarEvent(ShowSnackBarEvent event) {
        mView.showSnackBar(mView.getActivity().getResources().getString(R.string.snack_bar_shopping));
    }

    @Subscribe
    public void onShowCardMemberEvent(ShowCardMemberEvent event) {
        // ARGB colors give white modules on a transparent background in a 250 by 250 pixel bitmap.
        Bitmap bitmap = QRCode.from(mMainModel.getValidateMember().getLoyaltyMember().getNationalID())
                .withColor(0xFFFFFFFF, 0x00000000) // (Optional) specify QR code colors
                .withSize(250, 250) // (Optional) specify QR code size
                .bitmap();
        showDialogSeeCardMember(mView.getActivity(),mMainModel.getValidateMember().getLoyaltyMember().getFullName(),
                mMainModel.getValidateMember().getLoyaltyMember().getNationalID(),mMainModel.getValidateMember().getLoyaltyMember().getMemberLevelName(),bitmap);
    }

    //endregion
}
