/*
 * Carries call-forwarding settings across a Binder boundary as a Parcelable. Every instance is
 * built from a Parcel: the only constructor calls readFromParcel, which must read the fifteen
 * values in the exact order writeToParcel writes them. toString formats every field one per line
 * for logging.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class CallForwardSetup implements Parcelable {
    private boolean cfSupport;
    private String cfType;
    private String carrier;
    private String mcc;
    private String mnc;
    private String simPolicy;
    private boolean freeSrv;
    private String fwdNum;
    private String disableNum;
    private String carrierReq;
    private boolean smsFwd;
    private boolean supportPrimary;
    private String primaryNum;
    private boolean multiSim;
    private String multiSimCategory;

    public CallForwardSetup(Parcel p) {
        readFromParcel(p);
    }

    public void readFromParcel(Parcel p) {
        // Booleans travel as single bytes, and only a byte of exactly 1 reads as true, so any
        // other value gives false.
        cfSupport = (p.readByte() == 1);
        cfType = p.readString();
        carrier = p.readString();
        mcc = p.readString();
        mnc = p.readString();
        simPolicy = p.readString();

        // freeSrv's byte sits between simPolicy and fwdNum; reading it at any other point would
        // shift every later value.
        freeSrv = (p.readByte() == 1);

        fwdNum = p.readString();
        disableNum = p.readString();
        carrierReq = p.readString();
        smsFwd = (p.readByte() == 1);
        supportPrimary = (p.readByte() == 1);
        primaryNum = p.readString();
        multiSim = (p.readByte() == 1);
        multiSimCategory = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String toString() {
        // Starts with a newline and puts each field on its own line, labelled with m-prefixed
        // names that differ from the field names.
        String result = "";
        result += "\n[-- CallForwardSetup --]";
        result += "\nmCfSupport : " + cfSupport;
        result += "\nmCfType : " + cfType;
        result += "\nmCarrier : " + carrier;
        result += "\nmMcc : " + mcc;
        result += "\nmMnc : " + mnc;
        result += "\nmSimPolicy : " + simPolicy;
        result += "\nmFreeSrv : " + freeSrv;
        result += "\nmFwdNum : " + fwdNum;
        result += "\nmDisableNum : " + disableNum;
        result += "\nmCarrierReq : " + carrierReq;
        result += "\nmSmsFwd : " + smsFwd;
        result += "\nmSupportPrimary : " + supportPrimary;
        result += "\nmPrimaryNum : " + primaryNum;
        result += "\nmMultiSim : " + multiSim;
        result += "\nmMultiSimCategory : " + multiSimCategory;
        result += "\n-------------------------";

        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Five bytes and ten strings in total, interleaved exactly as readFromParcel expects them.
        dest.writeByte((byte) (cfSupport ? 1 : 0));
        dest.writeString(cfType);
        dest.writeString(carrier);
        dest.writeString(mcc);
        dest.writeString(mnc);
        dest.writeString(simPolicy);
        dest.writeByte((byte) (freeSrv ? 1 : 0));
        dest.writeString(fwdNum);
        dest.writeString(disableNum);
        dest.writeString(carrierReq);
        dest.writeByte((byte) (smsFwd ? 1 : 0));
        dest.writeByte((byte) (supportPrimary ? 1 : 0));
        dest.writeString(primaryNum);
        dest.writeByte((byte) (multiSim ? 1 : 0));
        dest.writeString(multiSimCategory);
    }

    public static final Parcelable.Creator<CallForwardSetup> CREATOR = new Parcelable.Creator<CallForwardSetup>() {
        public CallForwardSetup createFromParcel(Parcel in) {
            return new CallForwardSetup(in);
        }

        public CallForwardSetup[] newArray(int size) {
            return new CallForwardSetup[size];
        }
    };
}
