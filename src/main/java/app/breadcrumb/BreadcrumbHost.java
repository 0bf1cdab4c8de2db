/*
 * Lets a component fetch the breadcrumb trail its host shares.
 */
package app.breadcrumb;

public interface BreadcrumbHost {
    Breadcrumbs getBreadcrumbs();
}
