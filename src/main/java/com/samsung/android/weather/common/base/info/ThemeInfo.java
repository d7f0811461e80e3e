/*
 * Describes one themed place with twelve strings: codes, local and English names, and coordinates,
 * all stored as text. It is a Parcelable with plain getters and setters. convert2Base copies the
 * place onto a new BaseInfo so it can travel as a general location record. The parcel constructor
 * and writeToParcel move all twelve strings in one shared order.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeInfo implements Parcelable {

	private String mThemeCode;
	private String mType;
	private String mCategory;
	private String mRegion;
	private String mPlace;
	private String mLocationId;
	private String mLatitude;
	private String mLongitude;
	private String mTypeEng;
	private String mCategoryEng;
	private String mRegionEng;
	private String mPlaceEng;

	public ThemeInfo() {
	}

	/**
	 * Reads the strings in the order writeToParcel writes them. Position is the only link between
	 * a string and its field, so both lists must change together.
	 */
	protected ThemeInfo(Parcel in) {
		mThemeCode = in.readString();
		mType = in.readString();
		mCategory = in.readString();
		mRegion = in.readString();
		mPlace = in.readString();
		mLocationId = in.readString();
		mLatitude = in.readString();
		mLongitude = in.readString();
		mTypeEng = in.readString();
		mCategoryEng = in.readString();
		mRegionEng = in.readString();
		mPlaceEng = in.readString();
	}

	public static final Creator<ThemeInfo> CREATOR = new Creator<ThemeInfo>() {
		@Override
		public ThemeInfo createFromParcel(Parcel in) {
			return new ThemeInfo(in);
		}

		@Override
		public ThemeInfo[] newArray(int size) {
			return new ThemeInfo[size];
		}
	};

	/**
	 * Builds a new BaseInfo on each call. The theme code fills the theme code, key and location;
	 * place, region and category fill name, state and country, in both local and English forms;
	 * latitude and longitude are copied as strings. Type, its English form and the location id are
	 * not carried over. Example: a theme with code T1 and place P yields key T1, location T1 and
	 * name P.
	 */
	public BaseInfo convert2Base() {
		BaseInfo baseInfo = new BaseInfo();

		baseInfo.setThemeCode(getThemeCode());
		baseInfo.setKey(getThemeCode());
		baseInfo.setLocation(getThemeCode());

		baseInfo.setName(getPlace());
		baseInfo.setState(getRegion());
		baseInfo.setCountry(getCategory());

		baseInfo.setNameEng(getPlaceEng());
		baseInfo.setStateEng(getRegionEng());
		baseInfo.setCountryEng(getCategoryEng());

		baseInfo.setLatitude(getLatitude());
		baseInfo.setLongitude(getLongitude());

		return baseInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getCategory() {
		return mCategory;
	}

	public String getCategoryEng() {
		return mCategoryEng;
	}

	public String getLatitude() {
		return mLatitude;
	}

	public String getLocationId() {
		return mLocationId;
	}

	public String getLongitude() {
		return mLongitude;
	}

	public String getPlace() {
		return mPlace;
	}

	public String getPlaceEng() {
		return mPlaceEng;
	}

	public String getRegion() {
		return mRegion;
	}

	public String getRegionEng() {
		return mRegionEng;
	}

	public String getThemeCode() {
		return mThemeCode;
	}

	public String getType() {
		return mType;
	}

	public String getTypeEng() {
		return mTypeEng;
	}

	public void setCategory(String category) {
		mCategory = category;
	}

	public void setCategoryEng(String categoryEng) {
		mCategoryEng = categoryEng;
	}

	public void setLatitude(String latitude) {
		mLatitude = latitude;
	}

	public void setLocationId(String locationId) {
		mLocationId = locationId;
	}

	public void setLongitude(String longitude) {
		mLongitude = longitude;
	}

	public void setPlace(String place) {
		mPlace = place;
	}

	public void setPlaceEng(String placeEng) {
		mPlaceEng = placeEng;
	}

	public void setRegion(String region) {
		mRegion = region;
	}

	public void setRegionEng(String regionEng) {
		mRegionEng = regionEng;
	}

	public void setThemeCode(String themeCode) {
		mThemeCode = themeCode;
	}

	public void setType(String type) {
		mType = type;
	}

	public void setTypeEng(String typeEng) {
		mTypeEng = typeEng;
	}

	/**
	 * Writes the fields in declaration order, matching the parcel constructor. A null field is
	 * written as a null string and read back as null.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(mThemeCode);
		parcel.writeString(mType);
		parcel.writeString(mCategory);
		parcel.writeString(mRegion);
		parcel.writeString(mPlace);
		parcel.writeString(mLocationId);
		parcel.writeString(mLatitude);
		parcel.writeString(mLongitude);
		parcel.writeString(mTypeEng);
		parcel.writeString(mCategoryEng);
		parcel.writeString(mRegionEng);
		parcel.writeString(mPlaceEng);
	}

}
