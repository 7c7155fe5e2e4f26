/*
 * Data holder for one location fix. AmapLocationProvider fills it and LocationStorage saves it
 * with Gson field by field, so the field names are the stored JSON keys. Renaming a field makes
 * previously saved entries load with that field null. Coordinates are kept as text.
 */
package com.lorvelia.location;

public class LocationInfo {

	private int locationId;
	// 省
	private String province;
	// 城市
	private String city;
	// 城市id
	private String cityId;
	// 区划
	private String district;
	//街道
	private String street;

	// 经纬度
	private String latitude;
	/**
	 * Latitude and longitude hold a double converted to text through string concatenation, for
	 * example "23.13".
	 */
	private String longitude;
	// 原始地址
	private String address;
	//格式化好的地址
	private String formatAddress;

	@Override
	public String toString() {
		// Lists every field, including both address forms, for logging.
		return "TLocation{" + "_id=" + locationId + ", province='" + province
				+ '\'' + ", city='" + city + '\'' + ", cityId='" + cityId
				+ '\'' + ", district='" + district + '\'' + ", street='"
				+ street + '\'' + ", latitude='" + latitude + '\''
				+ ", longitude='" + longitude + '\'' + ", address='" + address
				+ '\'' + ", formatAddress='" + formatAddress + '\'' + '}';
	}

	/**
	 * Holds the city, district and street joined with no separators.
	 */
	public void setFormatAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
	

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
