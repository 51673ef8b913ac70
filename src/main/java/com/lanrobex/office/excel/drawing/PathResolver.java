package com.lanrobex.office.excel.drawing;

public class PathResolver {

	/**
	 * Each leading "../" strips one directory from the base path. For example, "../a.xml" against
	 * "x/y/z.rels" gives "x/a.xml".
	 */
	public static String resolve( String toResolve ,
			                      String resolveAgainst ) {
		String result = null;
	
		if( toResolve != null )
		{
			if( resolveAgainst != null )
			{
				/*
				 * We need to relative-ify the file path toResolve against the
				 * base path resolveAgainst
				 */
				int end = resolveAgainst.length()-1;
				int start = toResolve.startsWith( "../" ) ? resolveAgainst.lastIndexOf( '/' ) : end;
				final String more = new String( "../");			
				while( toResolve.startsWith( more ))
				{
					--start;
					/*
					 * Step back to the previous '/' of the base path.
					 */
					while( start >= 0 && resolveAgainst.charAt(start) != '/' )
					{
						--start;
					}
					toResolve = toResolve.substring(3);				
				}
				
				result = new String();
				// When start falls to 0 or below, no base prefix is kept.
				if( start > 0 )
				{
					result = result.concat(resolveAgainst.substring(0, start+1) );
				}
				result= result.concat( toResolve );
			}
			else
			{
				result = new String( toResolve );
			}
		}

		return result;
	}
	
}
