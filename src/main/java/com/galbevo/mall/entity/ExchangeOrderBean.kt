package com.galbevo.mall.entity

import java.io.Serializable

/**
 *
 *  换货订单数据实体类
 */
data class ExchangeOrderBean(var orderNo: String, var address: String, var recieverName: String,
                             var recieverPhone: String, var buddyName: String, var buddyNo: String, var createDate: String, var orderAmount: Long, var productType: Int, var partnerCode: String, var sendStatus: Int, var sendStatusMsg: String, var productImgList: MutableList<String>, var orderDetailList: MutableList<ExchangeOrderItemBean> = ArrayList(),
                             var orderStatus: String,//订单状态
                             var orderStatusMsg: String, var expressNo: String,//快递单号
                             var expressName: String,//快递名称
                             var paymentDate: String, var deliveryType: Int,//配送类型
                             var deliveryTypeMsg: String, //配送类型消息
                             var orderRemark: String,//订单说明
                             var refundStatus: Int,//退货状态
                             var refundStatusMsg: String, //退货状态消息
                             var refundAmount: Long,//退款金额
                             var refundFee: Long,
                             var storeNo: String, var storeName: String, var storeAddress: String, var storeManager: String, var storeManagerMobile: String,
                             var productCategory: String,//产品类型
                             var productList: MutableList<ExchangeOrderItemBean>, var snList: MutableList<String>) : Serializable
