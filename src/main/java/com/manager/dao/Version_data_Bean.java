/*
 * Describes an available app build: version code and name, size, download URL and release notes,
 * all strings. Because VersionCode is a string, comparing it with an installed integer version
 * code requires parsing, and the caller must handle a null or non-numeric value.
 */
package com.manager.dao;

public class Version_data_Bean {
	
	/**VersionCode:版本号*/
	private String VersionCode ;
	
	private String VersionName ;
	
	private String VersionSize ;
	
	private String downUrl ;
	
	private String releaseNotes ;

	public String getDownUrl() {
		return downUrl;
	}

	public String getReleaseNotes() {
		return releaseNotes;
	}

	public String getVersionCode() {
		return VersionCode;
	}

	public String getVersionName() {
		return VersionName;
	}

	public String getVersionSize() {
		return VersionSize;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public void setReleaseNotes(String releaseNotes) {
		this.releaseNotes = releaseNotes;
	}

	/**
	 * The parameter versionCode differs in case from the field VersionCode, so the unqualified
	 * name assigns the field.
	 */
	public void setVersionCode(String versionCode) {
		VersionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		VersionName = versionName;
	}

	public void setVersionSize(String versionSize) {
		VersionSize = versionSize;
	}

	@Override
	public String toString() {
		return "Version_data_Bean [VersionCode=" + VersionCode
				+ ", VersionName=" + VersionName + ", downUrl=" + downUrl
				+ ", releaseNotes=" + releaseNotes + "]";
	}

}
