/*
 * Subclass of h_2 that adds no members of its own.
 */
package software.torrozo.rebellious.data;

import v.h_2;

public class GenericFileProvider extends h_2
{
}
