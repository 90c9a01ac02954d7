/*
 * Serializable data holder for one product's detail, as plain fields with getters and setters that
 * do no checking or conversion, except that the price can be set from either an int or a long.
 * Setters keep the caller's references for the nested cheap-offer object and the three string
 * lists. Fields left unset stay null for objects and 0 for numbers.
 */
package com.galbevo.mall.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this bean also serializes productCheap and the contents of the three lists, so those
 * objects must themselves be serializable or serialization fails.
 */
public class CommodityDetailBean implements
  Serializable {

  private String remarks;
  private String productName;
  private String iconImg;
  private String showImg;
  private String introduce;
  private String urlData;
  private String detail;
  /**
   * 产品类型
   */
  private int productType;
  private int cheapFlag;
  /**
   * Null until setProductCheap is called; nothing here ties it to cheapFlag, so callers must check
   * both.
   */
  private ProductCheapBean productCheap;
  private String actName;
  private int actType;
  /**
   * Held as a long so both setUnitPrice overloads can write it.
   */
  private long unitPrice;
  private String productNo;
  private int category;
  private int exchangeFlag;
  private String exchangeRemark;
  private int buyFlag;
  private String extendColumn;
  /**
   * The getter returns this same list instance, so changes a caller makes to it also show up in
   * the bean.
   */
  private List<String> specList;
  private List<String> colorList;
  private List<String> numList;

  public String getRemarks() {
    return remarks;
  }

  public void setRemarks(String remarks) {
    this.remarks = remarks;
  }

  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public String getIconImg() {
    return iconImg;
  }

  public void setIconImg(String iconImg) {
    this.iconImg = iconImg;
  }

  public String getShowImg() {
    return showImg;
  }

  public void setShowImg(String showImg) {
    this.showImg = showImg;
  }

  public String getIntroduce() {
    return introduce;
  }

  public void setIntroduce(String introduce) {
    this.introduce = introduce;
  }

  public String getUrlData() {
    return urlData;
  }

  public void setUrlData(String urlData) {
    this.urlData = urlData;
  }

  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public int getProductType() {
    return productType;
  }

  public void setProductType(int productType) {
    this.productType = productType;
  }

  public int getCheapFlag() {
    return cheapFlag;
  }

  public void setCheapFlag(int cheapFlag) {
    this.cheapFlag = cheapFlag;
  }

  public ProductCheapBean getProductCheap() {
    return productCheap;
  }

  public void setProductCheap(ProductCheapBean productCheap) {
    this.productCheap = productCheap;
  }

  public String getActName() {
    return actName;
  }

  public void setActName(String actName) {
    this.actName = actName;
  }

  public int getActType() {
    return actType;
  }

  public void setActType(int actType) {
    this.actType = actType;
  }

  public long getUnitPrice() {
    return unitPrice;
  }

  public void setUnitPrice(long unitPrice) {
    this.unitPrice = unitPrice;
  }

  /**
   * An int argument is widened to long and stored in the same field as the long overload, so an
   * int literal such as 1999 resolves here and reads back as 1999L.
   */
  public void setUnitPrice(int unitPrice) {
    this.unitPrice = unitPrice;
  }

  public String getProductNo() {
    return productNo;
  }

  public void setProductNo(String productNo) {
    this.productNo = productNo;
  }

  public int getCategory() {
    return category;
  }

  public void setCategory(int category) {
    this.category = category;
  }

  public int getExchangeFlag() {
    return exchangeFlag;
  }

  public void setExchangeFlag(int exchangeFlag) {
    this.exchangeFlag = exchangeFlag;
  }

  public String getExchangeRemark() {
    return exchangeRemark;
  }

  public void setExchangeRemark(String exchangeRemark) {
    this.exchangeRemark = exchangeRemark;
  }

  public int getBuyFlag() {
    return buyFlag;
  }

  public void setBuyFlag(int buyFlag) {
    this.buyFlag = buyFlag;
  }

  public String getExtendColumn() {
    return extendColumn;
  }

  public void setExtendColumn(String extendColumn) {
    this.extendColumn = extendColumn;
  }

  public List<String> getSpecList() {
    return specList;
  }

  public void setSpecList(List<String> specList) {
    this.specList = specList;
  }

  public List<String> getColorList() {
    return colorList;
  }

  public void setColorList(List<String> colorList) {
    this.colorList = colorList;
  }

  public List<String> getNumList() {
    return numList;
  }

  public void setNumList(List<String> numList) {
    this.numList = numList;
  }
}
