/*
 * Declares an empty class with no fields or methods.
 */
package cn.galtator.cloudphone.service.vo

class PreorderData
