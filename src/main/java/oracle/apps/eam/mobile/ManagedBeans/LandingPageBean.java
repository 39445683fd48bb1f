/*
 * Declares a bean class with no fields or methods of its own.
 */
package oracle.apps.eam.mobile.ManagedBeans;

public class LandingPageBean
{
}
