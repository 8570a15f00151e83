/*
 * Takes all of its behaviour from LicenseService and declares no members of its own.
 */
package biz.talronix.fasp.service;

import biz.talronix.android.lib.license.export.LicenseService;

public class ExportLicenseKey extends LicenseService {
}
