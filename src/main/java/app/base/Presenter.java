package app.base;

/**
 * 空接口，用于实现标准
 */
public interface Presenter {
}
